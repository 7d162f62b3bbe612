package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

import java.util.Collection;

/**
 * 本地音乐扫描的观察者（OBSERVER_LOCAL）
 */
public interface ILocalMgrObserver extends IObserverBase {
	//本地列表变化
	void ILocalMgrObserver_OnListChanged(Collection list);

	//扫描结束
	void ILocalMgrObserver_OnFinished(int id, int action, int result, Collection list);

	//扫描进度
	void ILocalMgrObserver_OnProgress(int id, int action, int progress, String name);
}
