/*
 * Log types a search log can carry: typed search or voice search.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

/**
 * Search log (ServiceLogUtils.sendSearchLog).
 */
public final class SearchLog {

	public enum LogType {
		Search, VoiceSearch
	}
}
