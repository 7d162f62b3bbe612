package cn.zenrevik.base.log.sevicelevel.bean;

/**
 * App life-cycle log (ServiceLogUtils.sendAppLog).
 */
public final class AppLog {

	public enum LogType {
		Start, Exit, Show, Hide
	}
}
