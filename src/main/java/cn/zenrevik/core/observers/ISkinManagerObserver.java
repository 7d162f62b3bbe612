package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * 皮肤的观察者（OBSERVER_SKINMANAGER）。A skin change that an observer does not handle itself ends
 * in IOnSkinManagerObserver_OnChangeSkinEnd.
 */
public interface ISkinManagerObserver extends IObserverBase {
	//换肤
	default void ISkinManagerOb_ChangeSkin() {
		IOnSkinManagerObserver_OnChangeSkinEnd();
	}

	default void ISkinManagerOb_AddSkin() {
	}

	default void ISkinManagerOb_DeleteSkin() {
	}

	//换肤完成
	default void IOnSkinManagerObserver_OnChangeSkinEnd() {
	}
}
