package cn.zenrevik.mod.lyric;

import cn.zenrevik.base.bean.Music;

/**
 * A lyrics or picture load for one song, run on a pool thread; cancel stops it at its next check and
 * it then sends no more notices.
 */
public abstract class LyricsBaseRunner implements Runnable {
	protected Music music;
	/** Lyrics for a download (saved, never read from the cache) rather than for display. */
	protected boolean download;
	/** The song after this one, whose lyrics are fetched ahead. */
	protected Music nextMusic;
	protected volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}
}
