/*
 * Observer interface with one no-argument callback for list changes.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * 唱片收藏列表的观察者
 *
 */
public interface IVinylCollectListObserver extends IObserverBase {

	void IListObserver_Change();
}
