package cn.zenrevik.base.log.sevicelevel.bean;

/**
 * Page visit log (ServiceLogUtils.sendPageLog).
 */
public final class PageLog {

	public enum LogType {
		PageIn, PageOut
	}
}
