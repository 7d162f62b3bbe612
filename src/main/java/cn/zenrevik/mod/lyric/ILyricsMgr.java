package cn.zenrevik.mod.lyric;

import android.graphics.Bitmap;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * 歌词管理器: the current song's lyrics, artist picture and cover, as the lyric notices set them.
 */
public interface ILyricsMgr extends IModuleBase {
	enum CoverStatus {
		NONE, EXIST
	}

	void updateLyrics(LyricsDefine.DownloadStatus status, ILyrics oldLyrics, ILyrics newLyrics, boolean focus);

	void updateLyricsStatus(LyricsDefine.DownloadStatus status, Bitmap bitmap);

	/** Stores the new artist picture and returns the one it replaces. */
	Bitmap updateHeadPic(LyricsDefine.DownloadStatus status, Bitmap headPic);

	/** Stores the new background picture and returns the one it replaces. */
	Bitmap updateBackgroundPic(LyricsDefine.DownloadStatus status, Bitmap backgroundPic, boolean focus);

	/** The current song's lyrics fitted for display; null while there are none. */
	ILyrics getLyrics();

	/** Where loading the current song's lyrics stands. */
	LyricsDefine.DownloadStatus getLyricsStatus();

	Bitmap getHeadPic();

	Bitmap getCurrentImage();

	Bitmap getCoverBitmap();

	String getCoverPath();

	CoverStatus getCoverStatus();
}
