package cn.zenrevik.mod.vipnew;

import android.text.TextUtils;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.quku.AppInfo;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.userinfo.UserInfoHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * The user's paying rights. Car VIP (isVipUser) is what the billing answer and the CARPLAY_VIP
 * membership say; the VIP and luxury memberships count until their expiry times. All of it is kept
 * in the config (section "vip"), so it holds offline and after a restart; logging out clears it.
 */
public class MusicChargeUtils {
    private static final String SECTION = "vip";
    private static final String KEY_CAR_VIP = "isCarPlayVip";
    private static final String KEY_VIP_EXPIRE = "vip_expire_time";
    private static final String KEY_LUXURY_EXPIRE = "vip_luxury_expire_time";
    private static final String KEY_NEED_BIND = "vip_need_bind";

    /** Bit of a song's pay flag: bit n (n < 4) set means quality level n is paid. */
    public static int getPayBit(int payFlag, int bit) {
        return (payFlag >> bit) & 1;
    }

    /** Car VIP: VIP-type charges are free and the high qualities are open. */
    public static boolean isVipUser() {
        return ConfMgr.getBoolValue(SECTION, KEY_CAR_VIP, false);
    }

    /** Sets the car VIP state; false also drops the stored memberships. */
    public static void setVipState(boolean vip) {
        ConfMgr.setBoolValue(SECTION, KEY_CAR_VIP, vip, false);
        if (!vip) {
            ConfMgr.setLongValue(SECTION, KEY_VIP_EXPIRE, 0, false);
            ConfMgr.setLongValue(SECTION, KEY_LUXURY_EXPIRE, 0, false);
        }
    }

    /** Keeps the memberships of a VIP info answer (VipInfoGetTask): VIP, luxury and car VIP. */
    public static void saveVipInfo(List<VipUserInfo> infos) {
        boolean carVip = false;
        for (VipUserInfo info : infos) {
            if ("VIP".equals(info.name)) {
                ConfMgr.setLongValue(SECTION, KEY_VIP_EXPIRE, info.expireTime, false);
            } else if ("CATEGRAY_VIP_LUXURY".equals(info.name)) {
                ConfMgr.setLongValue(SECTION, KEY_LUXURY_EXPIRE, info.expireTime, false);
            } else if ("CARPLAY_VIP".equals(info.name)) {
                carVip = info.isActive();
            }
        }
        ConfMgr.setBoolValue(SECTION, KEY_CAR_VIP, carVip, false);
    }

    private static boolean inForce(String key) {
        long now = AppInfo.serverTime > 0 ? AppInfo.serverTime : System.currentTimeMillis();
        return now < ConfMgr.getLongValue(SECTION, key, 0);
    }

    /** Any membership: car VIP, VIP or luxury. */
    public static boolean isVip() {
        return isVipUser() || inForce(KEY_VIP_EXPIRE) || inForce(KEY_LUXURY_EXPIRE);
    }

    /** Car VIP or the luxury membership. */
    public static boolean isSuperVip() {
        return isVipUser() || inForce(KEY_LUXURY_EXPIRE);
    }

    /** Perfect and lossless may be free for this user (Music's pay bits 16+ then decide). */
    public static boolean isHighQualityEnabled() {
        return isSuperVip();
    }

    public static boolean canPlayAllMusic() {
        return isVipUser();
    }

    public static boolean canPlayPayMusic() {
        return isVip();
    }

    public static boolean canPlayPayAlbum() {
        return isVip();
    }

    public static boolean canPlayPayListen() {
        return isVip();
    }

    public static boolean canPlayPayQuality() {
        return isSuperVip();
    }

    /** Text of the download prompt of a song the membership covers, with the quota left. */
    public static String getRemainDownloadTip(int remain) {
        return "本次下载不消耗下载次数，还可以下载" + remain + "首付费歌曲";
    }

    /**
     * The temporary (virtual) user a logged-out device pays with (NoLoginPlayMgr), or null when
     * none was given.
     */
    public static UserInfo getTemporaryUserInfo() {
        int uid = ConfMgr.getIntValue("", "temporary_pay_uid", 0);
        String sid = ConfMgr.getStringValue("", "temporary_pay_sid", "");
        if (uid <= 0 || TextUtils.isEmpty(sid)) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.setUid(uid);
        info.setSessionId(sid);
        return info;
    }

    /** The user whose rights a request asks for besides a login: the temporary one, when logged out. */
    public static UserInfo getUserInfo() {
        return UserInfoHelper.isLoggedIn() ? null : getTemporaryUserInfo();
    }

    /** Something was bought with the temporary user, to be bound to an account after login. */
    public static boolean needLoginAndBind() {
        return ConfMgr.getBoolValue(SECTION, KEY_NEED_BIND, false) && getTemporaryUserInfo() != null;
    }

    public static void setNeedLoginAndBind(boolean need) {
        ConfMgr.setBoolValue(SECTION, KEY_NEED_BIND, need, false);
    }

    /**
     * Moves what the temporary user bought to the logged-in account (billing request), then
     * fetches the account's VIP state again.
     */
    public static void bindAccount() {
        final UserInfo temp = getTemporaryUserInfo();
        if (temp == null || !UserInfoHelper.isLoggedIn()) {
            ToastUtil.showDefault("没有需要绑定的会员");
            return;
        }
        final String url = UrlManagerUtils.getBindAccountUrl(String.valueOf(temp.getUid()), temp.getSessionId());
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                HttpResult result = new HttpSession(10000).get(url);
                boolean ok = false;
                try {
                    ok = result != null && result.isSuccess()
                            && new JSONObject(result.getUtf8String()).optInt("code") == 200;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ok) {
                    setNeedLoginAndBind(false);
                    ModMgr.getVipMgr().fetchVipInfo();
                }
                ToastUtil.showDefault(ok ? "绑定成功" : "绑定失败，请稍后再试");
            }
        });
    }
}
