/*
 * Fetches the user's car VIP status inside run and reports it to a listener on the main thread.
 * run either reads the cached response for the logged-in uid or requests it over HTTP with the
 * real or virtual credentials and caches the reply. It then parses the JSON into three VipUserInfo
 * entries and posts them through onPayInfoGetComplete. The begin and failure callbacks also go
 * through MessageManager's main-thread post, and the begin callback is sent only on the network
 * path.
 */
package cn.zenrevik.mod.vipnew;

import android.text.TextUtils;

import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.cache.CacheCategoryNames;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.core.messagemgr.MessageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class VipInfoGetTask implements Runnable {
    /**
     * Checked once at the start of run. The constructor sets it true, and isStopped reports its
     * inverse.
     */
    private final AtomicBoolean alive;
    /**
     * May be null; each posted callback checks it on the main thread before calling it.
     */
    OnVipInfoGetTaskListener listener;
    private final String tag = "VipInfoGetTask";
    private String uid;
    private String sid;
    private String virtualUid;
    private String virtualSid;
    private boolean useCache;

    public VipInfoGetTask(String uid, String sid, String virtualUid, String virtualSid, boolean useCache, OnVipInfoGetTaskListener l) {
        this.uid = uid;
        this.sid = sid;
        this.virtualUid = virtualUid;
        this.virtualSid = virtualSid;
        this.listener = l;
        this.useCache = useCache;
        this.alive = new AtomicBoolean();
        this.alive.set(true);
    }

    /**
     * Keys the cache by the login_uid config value, not by the uid given to the constructor. With
     * no stored uid it logs and returns null, and parseVipInfo turns that into a null list.
     */
    private String loadCache() {
        String uid = ConfMgr.getStringValue("", "login_uid", null);
        if (uid != null) {
            return CacheMgr.getInstance().readString(CacheCategoryNames.CATEGORY_VIP_INFO, uid);
        }
        LogMgr.e("VipInfoGetTask", "loadCache UID IS NULL");
        return null;
    }

    /**
     * Uses the real uid/sid pair when both are non-empty, otherwise the virtual pair. If neither
     * pair is complete, no credential is added and the query goes straight to "&ver=". Example:
     * uid "5" and sid "a" give url + "uid=5&sid=a&ver=...". The base url that run passes ends in
     * '?', so the first pair starts the query.
     */
    private String buildUrl(String url, String uid, String sid, String virtualUid, String virtualSid) {
        StringBuilder builder = new StringBuilder(url);
        if (!(TextUtils.isEmpty(uid) || TextUtils.isEmpty(sid))) {
            builder.append("uid=");
            builder.append(uid);
            builder.append("&sid=");
            builder.append(sid);
        } else if (!(TextUtils.isEmpty(virtualUid) || TextUtils.isEmpty(virtualSid))) {
            builder.append("virtualUid=");
            builder.append(virtualUid);
            builder.append("&virtualSid=");
            builder.append(virtualSid);
        }
        builder.append("&ver=");
        builder.append(DeviceUtils.VERSION_CODE);
        builder.append("&src=");
        builder.append(DeviceUtils.INSTALL_SOURCE);
        builder.append("&packageName=");
        builder.append(DeviceUtils.PACKAGE_NAME);
        builder.append("&packageSign=");
        builder.append(DeviceUtils.SIGN);
        return builder.toString();
    }

    /**
     * Stores the reply under the same login_uid key that loadCache reads, passing the 3600 and 12
     * arguments through to CacheMgr. With no stored uid nothing is cached.
     */
    private void saveCache(String data) {
        String uid = ConfMgr.getStringValue("", "login_uid", null);
        if (uid != null) {
            CacheMgr.getInstance().cache(CacheCategoryNames.CATEGORY_VIP_INFO, 3600, 12, uid, data);
            return;
        }
        LogMgr.e("VipInfoGetTask", "saveCache UID IS NULL");
    }

    /**
     * Returns null for null data without a failure callback. A non-200 code or a JSON error posts
     * the failure callback and also returns null.
     */
    private List parseVipInfo(String data) {
        List<VipUserInfo> vip_list = new ArrayList();
        if (data == null) {
            return null;
        }
        try {
            LogMgr.info("MusicChargeTask", data);
            JSONObject jsonOR = new JSONObject(data);
            int reCode =jsonOR.optInt("code");
            String reDesc = jsonOR.optString("desc");
            if (reCode == 200) {
                // All three entries share notNewUser and serverTime and differ only in name and in
                // the expiry field they read. optInt and optLong return 0 for a missing field, so
                // a missing isNewUser makes notNewUser true and a missing expiry becomes 0.
                JSONObject vipobj = jsonOR.getJSONObject("data");
                VipUserInfo info = new VipUserInfo();
                info.type = "vip";
                info.name = "VIP";
                info.notNewUser = vipobj.optInt("isNewUser") != 1;
                info.expireTime = vipobj.optLong("vipmExpire");
                info.serverTime = vipobj.optLong("time");
                vip_list.add(info);
                info = new VipUserInfo();
                info.type = "vip";
                info.name = "CATEGRAY_VIP_LUXURY";
                info.notNewUser = vipobj.optInt("isNewUser") != 1;
                info.expireTime = vipobj.optLong("vipLuxuryExpire");
                info.serverTime = vipobj.optLong("time");
                vip_list.add(info);
                info = new VipUserInfo();
                info.type = "vip";
                info.name = "CARPLAY_VIP";
                info.notNewUser = vipobj.optInt("isNewUser") != 1;
                info.expireTime = vipobj.optLong("vipVehicleExpire");
                info.serverTime = vipobj.optLong("time");
                vip_list.add(info);
                return vip_list;
            }
            LogMgr.info("VipInfoGetTask", "get carvip faild: " + reDesc);
            notifyFailure();
            return null;
        } catch (Exception e) {
            notifyFailure();
            LogMgr.info("VipInfoGetTask", "get carvip faild: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the failure callback to the main thread, as with the begin and complete callbacks.
     */
    private void notifyFailure() {
        MessageManager.getInstance().postNowMain(new Runnable() {
            public void run() {
                if (VipInfoGetTask.this.listener != null) {
                    VipInfoGetTask.this.listener.onPayInfoGetFailure();
                }
            }
        });
    }

    private boolean isStopped() {
        return !this.alive.get();
    }

    /**
     * The cache path skips onPayInfoGetBegin. When parsing fails, the listener gets
     * onPayInfoGetFailure and then onPayInfoGetComplete with null, because the complete post below
     * runs with whatever parseVipInfo returned.
     */
    public void run() {
        List vipList;
        if (!isStopped()) {
            String data;
            if (this.useCache) {
                data = loadCache();
            } else {
                MessageManager.getInstance().postNowMain(new Runnable() {
                    public void run() {
                        if (VipInfoGetTask.this.listener != null) {
                            VipInfoGetTask.this.listener.onPayInfoGetBegin();
                        }
                    }
                });
                String url = buildUrl("https://car-vip.music.example/vehicle/vipinfo?", this.uid, this.sid, this.virtualUid, this.virtualSid);
                HttpResult result = new HttpSession(10000).get(url);
                // A null result, a non-success status or a missing body each end the task after
                // the failure callback, without reaching the cache or the complete callback.
                if (result == null || !result.isSuccess() || result.data == null) {
                    LogMgr.info("VipInfoGetTask", "car vipinfo get faild: " + (result == null ? null : result.getUtf8String()));
                    notifyFailure();
                    return;
                } else {
                    // The body is decoded with the platform default charset and cached before
                    // parsing, so a reply with a non-200 code is cached as well.
                    data = new String(result.data);
                    saveCache(data);
                }
            }
            List<VipUserInfo> vipList2 = parseVipInfo(data);
            vipList = vipList2;
            MessageManager.getInstance().postNowMain(new Runnable() {
                public void run() {
                    if (VipInfoGetTask.this.listener != null) {
                        VipInfoGetTask.this.listener.onPayInfoGetComplete(vipList);
                    }
                }
            });
        }
    }
}
