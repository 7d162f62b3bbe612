package cn.zenrevik.mod.mobilead.vipdialogconfig;

import cn.zenrevik.base.bean.quku.AppInfo;

/**
 * A VIP dialog campaign the server config announces (VipConfigMgr): while it runs, the app's own
 * pay prompts for downloads stay away; canShow says whether the expiry notice may be shown.
 */
public class VipDialogInfo {
    private final boolean show;
    private final long endTime;

    public VipDialogInfo(boolean show, long endTime) {
        this.show = show;
        this.endTime = endTime;
    }

    public boolean canShow() {
        return show;
    }

    /** Past its end time (server time when known, else the device clock). */
    public boolean isExpired() {
        long now = AppInfo.serverTime > 0 ? AppInfo.serverTime : System.currentTimeMillis();
        return now >= endTime;
    }
}
