package cn.zenrevik.core.observers;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * 下载管理的观察者（OBSERVER_DOWNLOAD）
 */
public interface IDownloadMgrObserver extends IObserverBase {
	//任务列表变化
	void IDownloadObserver_OnListChanged(int operator);

	//任务进度变化
	void IDownloadObserver_OnProgressChanged(DownloadTask task);

	//任务状态变化
	void IDownloadObserver_OnStateChanged(DownloadTask task);
}
