package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * 应用状态的观察者（OBSERVER_APP）
 */
public interface IAppObserver extends IObserverBase {
	//初始化完成，服务已连接
	void IAppObserver_InitFinished();

	//网络状态变化
	void IAppObserver_NetworkStateChanged(boolean bNetworkAvaliable, boolean bNetworkChanged);

	//切到后台
	void IAppObserver_OnBackground();

	//回到前台
	void IAppObserver_OnForground();

	//即将退出应用
	void IAppObserver_PrepareExitApp();

	//欢迎页消失
	void IAppObserver_WelcomePageDisappear();

	//数据库升级中
	void IAppObserver_OnUpdateDatabase();
}
