package cn.zenrevik.mod.lyric;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.UrlManagerUtils;

import java.io.File;

/**
 * Where lyrics come from: the lyrics cache (category LYRICS_CACHE, one entry per song, kept 30
 * days; an LRCX entry's key ends in "x"), the lyrics service, and a ".lrc" file beside a local song.
 */
public final class LyricsStream {
	static final String CACHE = "LYRICS_CACHE";
	private static final int CACHE_DAYS = 30;

	private LyricsStream() {
	}

	private static String key(Music music, LyricsDefine.LyricsType type) {
		String id = music.musicId > 0 ? String.valueOf(music.musicId) : music.name + "-" + music.artist;
		return "lyric_" + id + (type == LyricsDefine.LyricsType.LRCX ? "x" : "");
	}

	/** The cached lyrics of music (verbatim first); null when none is cached. */
	public static LyricsDefine.LyricsInfo readCache(Music music) {
		if (music == null) {
			return null;
		}
		for (LyricsDefine.LyricsType type : new LyricsDefine.LyricsType[]{LyricsDefine.LyricsType.LRCX, LyricsDefine.LyricsType.LRC}) {
			String content = CacheMgr.getInstance().readString(CACHE, key(music, type));
			if (content != null) {
				LyricsDefine.LyricsInfo info = new LyricsDefine.LyricsInfo();
				info.content = content;
				info.type = type;
				info.path = CacheMgr.getInstance().getCacheFilePath(CACHE, key(music, type));
				info.valid = content.length() > 0;
				return info;
			}
		}
		return null;
	}

	/**
	 * Asks the lyrics service for music's lyrics and caches them; next, when given, is fetched ahead
	 * into the cache. statusFlag[0]: 0 request failed, 1 empty or unreadable answer, 3 the service has
	 * none (a candidate list is passed to the observers as a search list).
	 */
	public static LyricsDefine.LyricsInfo download(Music music, boolean download, Music next, int[] statusFlag) {
		statusFlag[0] = 0;
		LyricsDefine.LyricsInfo info = fetch(music, statusFlag);
		if (next != null && readCache(next) == null) {
			fetch(next, new int[1]);
		}
		return info;
	}

	private static LyricsDefine.LyricsInfo fetch(Music music, int[] statusFlag) {
		long logIndex = LyricsSendNotice.startLyricLog();
		HttpResult result = new HttpSession(15000L).get(UrlManagerUtils.getLyricsRequest(music.musicId, music.name, music.artist));
		LyricsSendNotice.reportLyricResult(logIndex, result, music);
		if (!result.isOk()) {
			return null;
		}
		if (result.data == null || result.data.length == 0) {
			statusFlag[0] = 1;
			return null;
		}
		LyricsProtocolImpl protocol = new LyricsProtocolImpl();
		if (protocol.parseProtocol(result.data)) {
			if (!protocol.isContent()) {
				statusFlag[0] = 3;
				return null;
			}
			LyricsDefine.LyricsInfo info = protocol.getLyricsInfo();
			info.valid = true;
			CacheMgr.getInstance().cache(CACHE, 86400, CACHE_DAYS, key(music, info.type), info.content);
			return info;
		}
		if (protocol.parseHeader(result.data) && protocol.isList()) {
			LyricsSendNotice.notifySearchList(music, LyricsDefine.DownloadStatus.SUCCESS, protocol.getItems());
			statusFlag[0] = 3;
			return null;
		}
		statusFlag[0] = 1;
		return null;
	}

	/** Lyrics in a ".lrc" file named as the local song file; null when there is none. */
	public static LyricsDefine.LyricsInfo readLocal(Music music) {
		if (music == null || TextUtils.isEmpty(music.filePath)) {
			return null;
		}
		int dot = music.filePath.lastIndexOf('.');
		String path = (dot > music.filePath.lastIndexOf(File.separatorChar) ? music.filePath.substring(0, dot) : music.filePath) + ".lrc";
		if (!KwFileUtils.isExist(path)) {
			return null;
		}
		LyricsDefine.LyricsInfo info = new LyricsDefine.LyricsInfo();
		info.content = KwFileUtils.fileRead(path);
		info.path = path;
		info.valid = !TextUtils.isEmpty(info.content);
		return info.content == null ? null : info;
	}
}
