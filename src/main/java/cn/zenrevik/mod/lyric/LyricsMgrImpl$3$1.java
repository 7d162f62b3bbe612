package cn.zenrevik.mod.lyric;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ILyricsObserver;

/**
 * Hands the background picture LyricsMgrImpl$3 read to each lyrics observer.
 */
class LyricsMgrImpl$3$1 extends MessageManager.Caller<ILyricsObserver> {
	final LyricsMgrImpl$3 runner;

	LyricsMgrImpl$3$1(LyricsMgrImpl$3 runner) {
		this.runner = runner;
	}

	@Override
	public void call() {
		ob.ILyricObserver_BackgroundPic(LyricsDefine.DownloadStatus.SUCCESS, runner.owner.backgroundPic, true);
	}
}
