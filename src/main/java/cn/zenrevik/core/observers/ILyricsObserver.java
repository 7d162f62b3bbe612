package cn.zenrevik.core.observers;

import android.graphics.Bitmap;

import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.mod.lyric.ILyrics;
import cn.zenrevik.mod.lyric.LyricsDefine.DownloadStatus;

import java.util.List;

/**
 * 歌词与图片的观察者（OBSERVER_LYRICS）
 */
public interface ILyricsObserver extends IObserverBase {
	//歌手头像
	void ILyricObserver_HeadPic(DownloadStatus status, Bitmap bitmap);

	//背景图
	void ILyricObserver_BackgroundPic(DownloadStatus status, Bitmap bitmap, boolean focus);

	//歌词
	void ILyricObserver_Lyrics(DownloadStatus status, ILyrics oldLyrics, ILyrics newLyrics, boolean focus);

	//歌词搜索结果
	void ILyricObserver_SearchList(DownloadStatus status, List list);
}
