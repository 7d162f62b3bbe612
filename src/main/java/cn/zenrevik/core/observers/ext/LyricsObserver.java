/*
 * Gives every ILyricsObserver callback an empty body and adds two hooks of its own.
 */
package cn.zenrevik.core.observers.ext;

import android.graphics.Bitmap;
import android.view.View;

import cn.zenrevik.core.observers.ILyricsObserver;
import cn.zenrevik.mod.lyric.ILyrics;
import cn.zenrevik.mod.lyric.LyricsDefine.DownloadStatus;

import java.util.List;

/**
 * ILyricsObserver的空实现，子类只覆盖需要的回调
 */
public class LyricsObserver implements ILyricsObserver {
	@Override
	public void ILyricObserver_HeadPic(DownloadStatus status, Bitmap bitmap) {
	}

	@Override
	public void ILyricObserver_BackgroundPic(DownloadStatus status, Bitmap bitmap, boolean focus) {
	}

	@Override
	public void ILyricObserver_Lyrics(DownloadStatus status, ILyrics oldLyrics, ILyrics newLyrics, boolean focus) {
	}

	@Override
	public void ILyricObserver_SearchList(DownloadStatus status, List list) {
	}

	/**
	 * Not declared in ILyricsObserver, so a notifier holding only the interface type must cast to
	 * LyricsObserver to call this or onDownloadLyricsFinished, as DownloadMgrImpl does for
	 * PlayControlObserver.
	 */
	public void IPlayerLyricsObserver_LoadFromService(long cookie, View lyricsView, View whole, boolean toCur,
			boolean needBackground) {
	}

	public void onDownloadLyricsFinished(DownloadStatus status, Bitmap bitmap) {
	}
}
