package cn.zenrevik.mod.mobilead.vipdialogconfig;

import cn.zenrevik.base.config.ConfMgr;

/**
 * Reads the VIP dialog campaign from the config, which the server config fills: section
 * "vip_dialog", "vip_dialog_end_time" in ms (0 or absent: none) and "vip_dialog_can_show".
 */
public class VipConfigMgr implements IVipConfig {
    private volatile VipDialogInfo info;

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    @Override
    public void load() {
        long end = ConfMgr.getLongValue("vip_dialog", "vip_dialog_end_time", 0);
        info = end > 0 ? new VipDialogInfo(ConfMgr.getBoolValue("vip_dialog", "vip_dialog_can_show", true), end) : null;
    }

    @Override
    public VipDialogInfo getDialogInfo() {
        return info;
    }

    @Override
    public VipDialogInfo getVipDialogInfo() {
        return info;
    }
}
