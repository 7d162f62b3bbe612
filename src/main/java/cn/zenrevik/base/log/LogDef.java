package cn.zenrevik.base.log;

/**
 * Kinds of service-level log (the TYPE of a ServiceLevelLogger line).
 */
public final class LogDef {

	public enum LogType {
		AppStart, PLAY, PLAY_MUSIC, LYRIC, SMALLPIC, BIGPIC, CRASH
	}
}
