/*
 * Push module contract; init(Activity) receives the screen whose intent may carry push extras.
 */
package cn.zenrevik.mod.push;

import android.app.Activity;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * 推送管理器
 */
public interface IPushMgr extends IModuleBase {
	void init(Activity activity);
}
