package cn.zenrevik.base.bean.vipnew;

/** One membership of the user ("vip" type: VIP, CATEGRAY_VIP_LUXURY, CARPLAY_VIP). */
public class VipUserInfo {
    public String type;
    public String name;
    /** 0 for a membership in force. */
    public int state;
    public boolean notNewUser;
    public long expireTime;
    public long serverTime;
    public String vipStatus;
    public String upgradeInfo;
    public int totalDownloadCount;
    public int usedDownloadCount;

    /** In force: it expires after the server's current time. */
    public boolean isActive() {
        return expireTime > serverTime;
    }
}
