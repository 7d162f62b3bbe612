package cn.zenrevik.mod.mobilead.vipdialogconfig;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * vip配置模块: the texts of the VIP dialogs.
 */
public interface IVipConfig extends IModuleBase {
	void load();

	VipDialogInfo getDialogInfo();

	VipDialogInfo getVipDialogInfo();
}
