/*
 * Connects the lyric module's download work to the rest of the app. It opens, stops and reports
 * service-level log entries for lyric and image requests, and it turns download status changes
 * into updates on the lyrics manager and broadcasts to ILyricsObserver listeners on the
 * OBSERVER_LYRICS channel. Log entries are keyed by the calling thread's id, so the matching stop
 * or report call must get the index that the start call returned. Picture notifications first
 * update the manager, then send the bitmap that was passed in to observers. After that they
 * recycle the bitmap the manager call returned, but only in certain states and only when it
 * differs from the passed-in one.
 */
package cn.zenrevik.mod.lyric;

import android.graphics.Bitmap;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.ServiceLevelLogger;
import cn.zenrevik.base.log.ServiceLevelToLog;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ILyricsObserver;
import cn.zenrevik.mod.lyric.LyricsDefine.DownloadStatus;
import cn.zenrevik.mod.lyric.LyricsDefine.ImageType;

import com.prisanor.App;

import java.util.List;

/**
 * 发送通知相关
 *
 */
public final class LyricsSendNotice {
	/**
	 * 开始歌词请求日志
	 * 
	 * @return 日志索引（当前线程id）
	 */
	public static long startLyricLog() {
		// The index is just the thread id, so reportLyricResult or finishLyricLog must be given
		// this returned value to close the same entry.
		long logIndex = Thread.currentThread().getId();
		ServiceLevelToLog.getInstance().startLog(LogDef.LogType.LYRIC.name(), null,
				ServiceLevelToLog.LYRIC_TIMEOUT, logIndex);
		return logIndex;
	}

	/**
	 * 开始图片请求日志
	 * 
	 * @return 日志索引（当前线程id）
	 */
	public static long startImageLog(ImageType type) {
		long logIndex = Thread.currentThread().getId();
		// Only HEADPIC and BACKGROUNDPIC open an entry. Any other type still returns the thread id
		// but logs nothing, and a null type throws NullPointerException from equals.
		if (type.equals(ImageType.HEADPIC)) {
			ServiceLevelToLog.getInstance()
					.startLog(LogDef.LogType.SMALLPIC.name(), null,
							ServiceLevelToLog.SMALL_PIC_TIMEOUT, logIndex);
		} else if (type.equals(ImageType.BACKGROUNDPIC)) {
			ServiceLevelToLog.getInstance()
					.startLog(LogDef.LogType.BIGPIC.name(), null,
							ServiceLevelToLog.BIG_PIC_TIMEOUT, logIndex);
		}
		return logIndex;
	}

	/**
	 * 结束歌词请求日志
	 */
	public static void finishLyricLog(long logIndex) {
		// Calls stopLog without sending a result. By contrast, reportLyricResult sends a result
		// log and then calls finishLog.
		ServiceLevelToLog.getInstance().stopLog(LogDef.LogType.LYRIC.name(), logIndex);
	}

	/**
	 * 上报歌词请求结果并结束日志
	 */
	public static void reportLyricResult(long logIndex, HttpResult result, Music mMusic) {
		// A null result has no HttpResult to report, so a plain log with the fixed argument 6 is
		// sent instead. Otherwise the result log carries the HTTP result and the music item.
		if (result == null) {
			ServiceLevelLogger.sendLog(LogDef.LogType.LYRIC.name(), null,
					6);
		} else {
			ServiceLevelLogger.sendResultLog(LogDef.LogType.LYRIC.name(), result, mMusic);
		}

		// 状态标记
		ServiceLevelToLog.getInstance().finishLog(LogDef.LogType.LYRIC.name(), logIndex);
	}

	/**
	 * 通知下载状态变化
	 */
	public static void notifyDownloadStatus(final Music mMusic,
			final DownloadStatus ds) {
		// Passes a null bitmap, so observers receive only the status.
		notifyHeadPicStatus(mMusic, ds, null);
	}

	/**
	 * 通知头像状态变化
	 */
	public static void notifyHeadPicStatus(final Music mMusic,
			final DownloadStatus ds, final Bitmap hd) {

		// The manager is updated before observers are told. The bitmap it returns, nb, is the only
		// candidate for recycling below; hd itself is never recycled here.
		Bitmap nb = ModMgr.getLyricsMgr().updateHeadPic(ds, hd);
		MessageManager.getInstance().send(MessageID.OBSERVER_LYRICS,
				new Caller<ILyricsObserver>() {

					@Override
					public void call() {
						ob.ILyricObserver_HeadPic(ds, hd);
					}
				});

		// 成功、无或失败状态时回收返回的图片
		if (ds == DownloadStatus.SUCCESS || ds == DownloadStatus.NONE
				|| ds == DownloadStatus.FAILED) {
			// For example, SUCCESS with an nb that is distinct from hd and not yet recycled
			// recycles nb. BEGIN, or an nb equal to hd, recycles nothing.
			if (nb != null && !nb.equals(hd) && !nb.isRecycled()) {
				nb.recycle();
			}
		}

	}

	/**
	 * 通知背景图片状态变化
	 */
	public static void notifyBackgroundPicStatus(final Music mMusic,
			final DownloadStatus ds, final Bitmap bi, final boolean focus) {

		// The manager update, the broadcast and the recycling all run together inside the posted
		// runner rather than directly on the caller's thread.
		MessageManager.getInstance().postSyncMain(new Runner() {

			@Override
			public void call() {

				// While the app is exiting, the update is dropped entirely: the manager is
				// untouched, observers are not told and nothing is recycled.
				if (App.isExiting()) {
					return;
				}

				final Bitmap nb = ModMgr.getLyricsMgr().updateBackgroundPic(ds, bi,
						focus);

				MessageManager.getInstance().send(MessageID.OBSERVER_LYRICS,
						new Caller<ILyricsObserver>() {

							@Override
							public void call() {
								ob.ILyricObserver_BackgroundPic(ds, bi, focus);
							}
						});

				// 不同情况下回收处理
				if (focus) {
					// With focus set, only SUCCESS recycles the returned bitmap; without focus,
					// only BEGIN or NONE do. In both cases nb must differ from bi and not already
					// be recycled.
					if (ds == DownloadStatus.SUCCESS && nb != null
							&& !nb.equals(bi) && !nb.isRecycled()) {
						nb.recycle();
					}
				} else {
					if ((ds == DownloadStatus.BEGIN || ds == DownloadStatus.NONE)
							&& nb != null && !nb.equals(bi)
							&& !nb.isRecycled()) {
						nb.recycle();
					}
				}

			}
		});

	}

	/**
	 * 通知歌词变化
	 */
	public static void notifyLyricsChanged(final Music mMusic,
			final DownloadStatus ds, final ILyrics oldLyric,
			final ILyrics newLyric, final boolean focus) {

		// Unlike the picture methods, nothing is recycled here. Both old and new lyrics go to the
		// manager first and then to observers unchanged.
		ModMgr.getLyricsMgr().updateLyrics(ds, oldLyric, newLyric, focus);

		MessageManager.getInstance().send(MessageID.OBSERVER_LYRICS,
				new Caller<ILyricsObserver>() {

					@Override
					public void call() {
						ob.ILyricObserver_Lyrics(ds, oldLyric, newLyric, focus);
					}
				});

	}

	/**
	 * 通知搜索列表
	 */
	public static void notifySearchList(final Music mMusic,
			final DownloadStatus ds, final List lsi) {

		// Search results skip the lyrics manager and go straight to observers. lsi may be null, as
		// notifyEmptySearchList passes.
		MessageManager.getInstance().send(MessageID.OBSERVER_LYRICS,
				new Caller<ILyricsObserver>() {

					@Override
					public void call() {
						ob.ILyricObserver_SearchList(ds, lsi);
					}
				});

	}

	public static void notifyDownloadStatusWithFlag(final Music mMusic,
			final DownloadStatus ds, final boolean successFlag) {
		// Reuses the lyrics notification with no lyrics, so successFlag reaches the manager and
		// observers as the focus argument.
		notifyLyricsChanged(mMusic, ds, null, null, successFlag);
	}

	/**
	 * 结束图片请求日志
	 */
	public static void finishImageLog(ImageType tt, long logIndex) {

		// The same type given to startImageLog must be passed here, so the stop hits the SMALLPIC
		// or BIGPIC entry that was opened. Other types do nothing.
		if (tt.equals(ImageType.HEADPIC)) {
			ServiceLevelToLog.getInstance().stopLog(LogDef.LogType.SMALLPIC.name(), logIndex);
		} else if (tt.equals(ImageType.BACKGROUNDPIC)) {
			ServiceLevelToLog.getInstance().stopLog(LogDef.LogType.BIGPIC.name(), logIndex);
		}

	}

	/**
	 * 上报图片请求结果并结束日志
	 */
	public static void reportImageResult(ImageType tt, long logIndex, HttpResult result, Music mMusic) {

		// Follows reportLyricResult for each image type: argument 6 for a null result, a result
		// log otherwise, then finishLog. Any other type does nothing.
		if (tt.equals(ImageType.HEADPIC)) {

			if (result == null) {

				ServiceLevelLogger.sendLog(LogDef.LogType.SMALLPIC.name(), null,
						6);
			} else {

				ServiceLevelLogger.sendResultLog(LogDef.LogType.SMALLPIC.name(), result, mMusic);
			}

			// 状态标记
			ServiceLevelToLog.getInstance().finishLog(LogDef.LogType.SMALLPIC.name(), logIndex);

		} else if (tt.equals(ImageType.BACKGROUNDPIC)) {

			if (result == null) {

				ServiceLevelLogger.sendLog(LogDef.LogType.BIGPIC.name(), null,
						6);
			} else {

				ServiceLevelLogger.sendResultLog(LogDef.LogType.BIGPIC.name(), result, mMusic);
			}

			// 状态标记
			ServiceLevelToLog.getInstance().finishLog(LogDef.LogType.BIGPIC.name(), logIndex);
		}
	}

	/**
	 * 通知搜索列表为空
	 */
	public static void notifyEmptySearchList(Music mMusic, DownloadStatus ds) {
		notifySearchList(mMusic, ds, null);
	}

	/**
	 * 通知背景图片为空
	 */
	public static void notifyNullBackgroundPic(Music mMusic,
			DownloadStatus ds, boolean bforceNotify) {
		// bforceNotify becomes the focus flag. Because bi is null, nb never equals it, so any
		// returned bitmap that is not yet recycled is recycled whenever the status and focus rules
		// match.
		notifyBackgroundPicStatus(mMusic, ds, null, bforceNotify);
	}
}
