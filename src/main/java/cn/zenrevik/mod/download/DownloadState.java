package cn.zenrevik.mod.download;

/**
 * 下载任务状态. The order is read by ordinal (MvFragment: 2 pauses a task, 3 and 5 start it).
 */
public enum DownloadState {
	/** queued */
	Waiting,
	/** its address is being asked for */
	Preparing,
	Downloading,
	Paused,
	Finished,
	Failed
}
