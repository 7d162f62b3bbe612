package cn.zenrevik.mod.lyric;

/**
 * 歌词模块的公共定义：歌词、图片和下载状态的类型。
 */
public final class LyricsDefine {
	/** Width in pixels the lyrics were last fitted to (LyricsRunner.getLyricWidth sets it). */
	public static int lyricsWidth;
	/** Text size in pixels lines are measured at when fitted (DrawLyricView sets its own). */
	public static float lyricsTextSize = 30f;

	private LyricsDefine() {
	}

	/** 下载状态。The audio-ad code names FAILED and SUCCESS FAIL and FINISH: the same constants. */
	public enum DownloadStatus {
		BEGIN, SUCCESS, FAILED, NONE;

		public static final DownloadStatus FAIL = FAILED;
		public static final DownloadStatus FINISH = SUCCESS;
	}

	/** 歌词格式：LRC 逐行，LRCX 逐字，TXT 纯文本。 */
	public enum LyricsType {
		LRC, LRCX, TXT;

		/** LRCX lines carry a time for each word. */
		public boolean isVerbatim() {
			return this == LRCX;
		}
	}

	/** 歌词服务的回答：无歌词、候选列表或歌词内容。 */
	public enum ProtocolType {
		NONE, LIST, CONTENT
	}

	public enum ImageType {
		HEADPIC, BACKGROUNDPIC
	}

	/** Lyrics text read from the cache, a local file or the server. */
	public static class LyricsInfo {
		public String content;
		public LyricsType type = LyricsType.LRC;
		/** The file it was read from (deleted when it does not parse); null for fresh downloads. */
		public String path;
		public boolean valid;
	}

	/** Encoded picture bytes; valid when read in full. */
	public static class BitmapInfo {
		public byte[] data;
		public boolean valid;
	}

	/** One candidate of a "TP=list" answer. */
	public static class LyricsListItem {
		public final String name;
		public final String artist;
		public final String path;

		public LyricsListItem(String name, String artist, String path) {
			this.name = name;
			this.artist = artist;
			this.path = path;
		}
	}
}
