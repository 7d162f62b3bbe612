/*
 * A one-shot caller that drives one skin observer at a time; subclasses supply
 * skinChangedObserver.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.MessageManager;

/**
 * 换肤通知：发送到OBSERVER_SKINMANAGER后，每个ISkinManagerObserver收到ISkinManagerOb_ChangeSkin，
 * 然后对同一观察者调用发送方的skinChangedObserver（新皮肤即时生效，无需重启）。
 */
public abstract class IObserverSkinManager extends MessageManager.Caller<ISkinManagerObserver> {

	public abstract void skinChangedObserver(boolean needRestartApp);

	@Override
	public void call() {
		ob.ISkinManagerOb_ChangeSkin();
		// Runs after the observer's own change handler, always with false.
		skinChangedObserver(false);
	}
}
