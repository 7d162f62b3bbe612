package cn.zenrevik.base.log.sevicelevel.bean;

/**
 * Playback log (ServiceLogUtils.logPlay / sendPlayLog).
 */
public final class PlayLog {

	public enum LogType {
		Music, Radio, Mv
	}

	// How the playback ended: played to the end, stopped or switched by the user, or failed.
	public enum Result {
		End, User, Fail
	}
}
