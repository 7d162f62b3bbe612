/*
 * Bridges ConfMgr's update and change callbacks onto this observer's default methods, so an
 * implementer overrides only the hooks it needs.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * 配置的观察者（OBSERVER_CONF）。Observers override the callbacks they need; a changed item also
 * reaches IConfigMgrObserver_onChange(key, null, false, false).
 */
public interface IConfigMgrObserver extends IObserverBase, ConfMgr.ConfUpdateObserver, ConfMgr.ConfChangeObserver {
	default void onConfUpdate(boolean success) {
		IConfigMgrObserver_UpdateFinish(success);
	}

	/**
	 * A changed item passes from onConfChanged to IConfigMgrObserver_ItemChanged and then to
	 * IConfigMgrObserver_onChange, losing the section on the way; for example ("appconfig", "k")
	 * arrives as onChange("k", null, false, false).
	 */
	default void onConfChanged(String section, String key) {
		IConfigMgrObserver_ItemChanged(section, key);
	}

	//配置项变化
	default void IConfigMgrObserver_ItemChanged(String section, String key) {
		// If a subclass overrides ItemChanged without calling super, this forward stops and
		// onChange no longer fires for changed items.
		IConfigMgrObserver_onChange(key, null, false, false);
	}

	//服务器配置更新结束
	default void IConfigMgrObserver_UpdateFinish(boolean success) {
	}

	default void IConfigMgrObserver_onChange(String key, Object value, boolean isForceUpdate, boolean isBackup) {
	}

	default void IConfigMgrObserver_onLoadMgrConfig() {
	}

	default void IConfigMgrObserver_onSaveParseFinished() {
	}

	default void IConfigMgrObserver_DelDownChanged(String key) {
	}

	default void IConfigMgrObserver_PrivacyChanged(String key) {
	}
}
