/*
 * The names of these values become the TYPE field of a LoginLog line.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

/**
 * Account log (ServiceLogUtils.sendLoginLog).
 */
public final class LoginLog {

	public enum LogType {
		Login, Logout
	}
}
