/*
 * Each operation's name is written as the TYPE field, with one line per song affected.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

/**
 * Operation on songs (ServiceLogUtils.logMusicOperation).
 */
public final class MusicOperationLog {

	public enum OperationType {
		AddTo, Remove_From, Delete, Download, Like, UnLike
	}
}
