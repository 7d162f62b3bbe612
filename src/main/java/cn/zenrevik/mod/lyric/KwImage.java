package cn.zenrevik.mod.lyric;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.UrlManagerUtils;

import java.io.ByteArrayOutputStream;

/**
 * Pictures of a song's artist: the picture cache (category PIC_CACHE, one entry per artist and image
 * type, kept 30 days), the artist-picture service, and as fallback the song's own image URL.
 */
public class KwImage {
	static final String CACHE = "PIC_CACHE";
	private static final int CACHE_DAYS = 30;

	private LyricsDefine.ImageType imageType = LyricsDefine.ImageType.HEADPIC;
	/** Set when the service answered that it has no picture (not a failed request). */
	public boolean notFound;

	public void setImageType(LyricsDefine.ImageType type) {
		imageType = type;
	}

	private String key(Music music) {
		String who = TextUtils.isEmpty(music.artist) ? String.valueOf(music.musicId) : music.artist;
		return imageType.name() + "_" + who;
	}

	/** The cached picture of music's artist; null when none is cached. */
	public LyricsDefine.BitmapInfo getLocalBitmapInfo(Music music) {
		if (music == null) {
			return null;
		}
		byte[] data = CacheMgr.getInstance().read(CACHE, key(music));
		if (data == null) {
			return null;
		}
		LyricsDefine.BitmapInfo info = new LyricsDefine.BitmapInfo();
		info.data = data;
		info.valid = data.length > 0;
		return info;
	}

	public LyricsDefine.BitmapInfo readBitmapInfo(Music music) {
		return getLocalBitmapInfo(music);
	}

	/** The cache file of music's picture (it may not exist). */
	public String getCachePath(Music music) {
		return CacheMgr.getInstance().getCacheFilePath(CACHE, key(music));
	}

	public Bitmap decodeBitmap(byte[] data) {
		return data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** Asks the artist-picture service; null when it failed or has none (then notFound is set). */
	public LyricsDefine.BitmapInfo downloadBitmapInfo(Music music) {
		long logIndex = LyricsSendNotice.startImageLog(imageType);
		HttpResult result = new HttpSession(15000L).get(UrlManagerUtils.getArtistPicRequest(music.artist, music.musicId));
		LyricsSendNotice.reportImageResult(imageType, logIndex, result, music);
		notFound = result.statusCode == 404;
		return result.isOk() ? info(result.data) : null;
	}

	/** The song's own picture (its imageUrl), when it has one. */
	public LyricsDefine.BitmapInfo getFallbackBitmapInfo(Music music) {
		if (music == null || TextUtils.isEmpty(music.imageUrl)) {
			return null;
		}
		HttpResult result = new HttpSession(15000L).get(music.imageUrl);
		return result.isOk() ? info(result.data) : null;
	}

	private static LyricsDefine.BitmapInfo info(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		LyricsDefine.BitmapInfo info = new LyricsDefine.BitmapInfo();
		info.data = data;
		info.valid = true;
		return info;
	}

	public void saveData(Music music, byte[] data) {
		CacheMgr.getInstance().cache(CACHE, 86400, CACHE_DAYS, key(music), data);
	}

	public void saveBitmap(Music music, Bitmap bitmap) {
		if (bitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			saveData(music, out.toByteArray());
		}
	}
}
