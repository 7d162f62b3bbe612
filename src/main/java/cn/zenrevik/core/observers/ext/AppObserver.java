/*
 * Gives every IAppObserver callback an empty body and adds extra hooks that lie outside the
 * interface.
 */
package cn.zenrevik.core.observers.ext;

import cn.zenrevik.core.observers.IAppObserver;

/**
 * IAppObserver的空实现，子类只覆盖需要的回调
 */
public class AppObserver implements IAppObserver {
	@Override
	public void IAppObserver_InitFinished() {
	}

	@Override
	public void IAppObserver_NetworkStateChanged(boolean bNetworkAvaliable, boolean bNetworkChanged) {
	}

	@Override
	public void IAppObserver_OnBackground() {
	}

	@Override
	public void IAppObserver_OnForground() {
	}

	@Override
	public void IAppObserver_PrepareExitApp() {
	}

	@Override
	public void IAppObserver_WelcomePageDisappear() {
	}

	@Override
	public void IAppObserver_OnUpdateDatabase() {
	}

	/**
	 * These methods are not declared in IAppObserver, so a notifier reaches them only through a
	 * reference typed AppObserver; the subclass in DownloadMgrImpl overrides just
	 * IAppObserver_NetworkStateChanged.
	 */
	public void AppObserver_StartEnd() {
	}

	public void AppObserver_CheckCacheEnd(boolean b) {
	}

	public void AppObserver_MakeCacheExit() {
	}

	public void NetWorkChange(int netault, int oldnettype, int nettype) {
	}

	public void KillProcess() {
	}

	//MessageManager.notifyObservers在调用线程执行的工作
	public void onStart() {
	}
}
