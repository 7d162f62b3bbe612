/*
 * Each send helper joins "KEY:value" fields with '|' and forwards them with the bean class's
 * simple name as the log type and code 0, so every line from here reports success. The setters
 * store run state in config section SEC during a run, and the getters read it back on a later
 * start, falling back to 0, "", true for normal exit or false for hidden when nothing was stored.
 */
package cn.zenrevik.base.log.sevicelevel;

import android.os.SystemClock;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.ServiceLevelLogger;
import cn.zenrevik.base.log.sevicelevel.bean.AppLog;
import cn.zenrevik.base.log.sevicelevel.bean.LoginLog;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.base.log.sevicelevel.bean.PageLog;
import cn.zenrevik.base.log.sevicelevel.bean.PlayLog;
import cn.zenrevik.base.log.sevicelevel.bean.SearchLog;

import java.util.List;

/**
 * Builds the usage log lines (app, page, play, search, login, song operations) and hands them to
 * ServiceLevelLogger, and keeps in the config store what the next start needs to log a run that did
 * not exit normally: start, show and page times, the last page, whether it was hidden, and when the
 * app was last seen active (all wall-clock ms).
 */
public final class ServiceLogUtils {
	private static final String SEC = "servicelog";
	private static final int ACTIVE_SAVE_INTERVAL = 10000;
	/**
	 * Starting at minus the interval lets the first updateActiveTime call save at once: with
	 * elapsedNow 0, 0 - (-10000) = 10000 passes the 10000 check.
	 */
	private static long lastActiveSave = -ACTIVE_SAVE_INTERVAL;

	/**
	 * The body comes after the common prefix, e.g. send(AppLog.class, "TYPE:Start|TM:5|DUR:0")
	 * gives the line "TYPE:AppLog|CODE:0|TYPE:Start|TM:5|DUR:0".
	 */
	private static void send(Class<?> bean, String body) {
		ServiceLevelLogger.sendLog(bean.getSimpleName(), body, 0);
	}

	/**
	 * The fields start with '|' so the result can be appended after another field; a null song
	 * adds nothing.
	 */
	private static String music(Music m) {
		return m == null ? "" : "|RID:" + m.musicId + "|NAME:" + m.name + "|ARTIST:" + m.artist;
	}

	private static String list(MusicList l) {
		return l == null ? "" : "|LIST:" + l.getName();
	}

	/**
	 * Uses the current wall-clock time and a duration of 0.
	 */
	public static void sendAppLog(AppLog.LogType type) {
		sendAppLog(type, System.currentTimeMillis(), 0);
	}

	public static void sendAppLog(AppLog.LogType type, long time, long duration) {
		send(AppLog.class, "TYPE:" + type.name() + "|TM:" + time + "|DUR:" + duration);
	}

	// A point event; Show also marks the app as no longer hidden.
	public static void sendAppEvent(AppLog.LogType type) {
		if (type == AppLog.LogType.Show) {
			setHidden(false);
		}
		sendAppLog(type);
	}

	public static void sendPageLog(PageLog.LogType type, String page, String source) {
		send(PageLog.class, "TYPE:" + type.name() + "|PAGE:" + page + "|SRC:" + source);
	}

	public static void sendPageLog(PageLog.LogType type, String page, long time, long duration, String source) {
		send(PageLog.class, "TYPE:" + type.name() + "|PAGE:" + page + "|SRC:" + source + "|TM:" + time + "|DUR:" + duration);
	}

	public static void logPlay(PlayLog.LogType type, PlayLog.Result result, Music m, int quality, String listName) {
		send(PlayLog.class, "TYPE:" + type.name() + "|RESULT:" + result.name() + music(m) + "|QUALITY:" + quality
				+ "|LSRC:" + listName);
	}

	/**
	 * The same line as logPlay, with the playback position added as POS.
	 */
	public static void sendPlayLog(PlayLog.LogType type, PlayLog.Result result, Music m, int quality, String listName,
			long position) {
		send(PlayLog.class, "TYPE:" + type.name() + "|RESULT:" + result.name() + music(m) + "|QUALITY:" + quality
				+ "|LSRC:" + listName + "|POS:" + position);
	}

	public static void sendSearchLog(SearchLog.LogType type, String keyword) {
		send(SearchLog.class, "TYPE:" + type.name() + "|KEY:" + keyword);
	}

	public static void logSearch(SearchLog.LogType type, String keyword) {
		sendSearchLog(type, keyword);
	}

	public static void sendLoginLog(LoginLog.LogType type, String detail) {
		send(LoginLog.class, "TYPE:" + type.name() + "|INFO:" + detail);
	}

	public static void logMusicOperation(MusicOperationLog.OperationType type, Music m, MusicList l, int quality) {
		send(MusicOperationLog.class, "TYPE:" + type.name() + music(m) + list(l) + "|QUALITY:" + quality);
	}

	/**
	 * Sends one line per song; a null list sends nothing, and each element is cast to Music, so
	 * the list must hold only Music objects.
	 */
	public static void logMusicOperation(MusicOperationLog.OperationType type, List musics, MusicList l, int quality) {
		if (musics != null) {
			for (Object m : musics) {
				logMusicOperation(type, (Music) m, l, quality);
			}
		}
	}

	// elapsedNow is SystemClock.elapsedRealtime(); the wall-clock time is saved at most every 10 s.
	public static void updateActiveTime(long elapsedNow) {
		// The check uses elapsed-realtime values, so changes to the wall clock do not affect it:
		// after a save at 0, calls at 3000 and 9000 are skipped and one at 10000 saves.
		if (elapsedNow - lastActiveSave >= ACTIVE_SAVE_INTERVAL) {
			lastActiveSave = elapsedNow;
			ConfMgr.setLongValue(SEC, "last_current_millis", System.currentTimeMillis(), false);
		}
	}

	public static void updateActiveTime(long elapsedNow, String msg) {
		LogMgr.d("ServiceLogUtils", msg);
		updateActiveTime(elapsedNow);
	}

	public static long getLastCurrentMillis() {
		// 0 when no active time has been saved.
		return ConfMgr.getLongValue(SEC, "last_current_millis", 0);
	}

	public static void setLastPageName(String page) {
		ConfMgr.setStringValue(SEC, "last_page_name", page == null ? "" : page, false);
	}

	public static String getLastPageName() {
		return ConfMgr.getStringValue(SEC, "last_page_name", "");
	}

	// Pages time themselves with SystemClock.elapsedRealtime(); it is kept as the wall-clock moment.
	public static void setPageStartTime(long elapsed) {
		// Subtracts how long ago elapsed was from the current wall-clock time: with
		// elapsedRealtime at 50000 and elapsed 47000, the stored start is currentTimeMillis minus
		// 3000.
		ConfMgr.setLongValue(SEC, "page_start_time",
				System.currentTimeMillis() - (SystemClock.elapsedRealtime() - elapsed), false);
	}

	public static long getPageStartTime() {
		return ConfMgr.getLongValue(SEC, "page_start_time", 0);
	}

	public static void setNormalExit(boolean normal) {
		ConfMgr.setBoolValue(SEC, "normal_exit", normal, false);
	}

	public static boolean isNormalExit() {
		// Defaults to true, so a first run with no saved flag counts as a normal exit.
		return ConfMgr.getBoolValue(SEC, "normal_exit", true);
	}

	public static void setAppStartTime(long time) {
		ConfMgr.setLongValue(SEC, "app_start_time", time, false);
	}

	public static long getAppStartTime() {
		return ConfMgr.getLongValue(SEC, "app_start_time", 0);
	}

	public static void setShowTime(long time) {
		ConfMgr.setLongValue(SEC, "show_time", time, false);
	}

	public static long getShowTime() {
		return ConfMgr.getLongValue(SEC, "show_time", 0);
	}

	public static void setHidden(boolean hidden) {
		ConfMgr.setBoolValue(SEC, "hidden", hidden, false);
	}

	public static boolean isHidden() {
		return ConfMgr.getBoolValue(SEC, "hidden", false);
	}
}
