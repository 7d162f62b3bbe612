/*
 * Built by MusicChargeCheckImpl and run on the network pool. run joins the song ids, asks the
 * billing URL with the current user's credentials, and read parses the answer into each song's
 * authInfo and the VIP quota. The end always comes back as one posted runnable on the main thread.
 * cancel, called from the main thread, sets a flag that run checks before the request and that the
 * posted end checks before reporting.
 */
package cn.zenrevik.mod.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.vipnew.MusicAuthInfo;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeType;
import cn.zenrevik.service.DownloadProxy.Quality;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One billing request for the songs of a MusicChargeData: fills each song's authInfo with the
 * charge of every quality the song has, and keeps the membership's download quota (the user info
 * module's VIP list, read back by getVipUserInfo). Runs off the main thread; the listener hears the
 * end on the main thread. Local songs (no id) are not asked for; a song the billing answer does not
 * name fails the check.
 */
public class MusicChargeTask implements Runnable {
    private static final String TAG = "MusicChargeTask";
    private final MusicChargeData data;
    private final MusicChargeTaskListener listener;
    /**
     * Volatile because cancel writes it on the main thread while run reads it on a pool thread.
     */
    private volatile boolean cancelled;

    public MusicChargeTask(MusicChargeData data, MusicChargeTaskListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public MusicChargeData getData() {
        return data;
    }

    /** Drops the result still to come; the listener hears onMusicChargeCancel instead. */
    public void cancel() {
        // The flag is set before the cancel is posted. The end runnable checks it on the main
        // thread, so once cancel has run, success or fail is no longer reported.
        cancelled = true;
        MessageManager.getInstance().postNowMain(new Runnable() {
            @Override
            public void run() {
                listener.onMusicChargeCancel();
            }
        });
    }

    @Override
    public void run() {
        StringBuilder rids = new StringBuilder();
        for (Music music : data.getMusicList()) {
            if (music != null && music.musicId > 0) {
                // Ids with 0 or less and null songs are left out; for example ids 12, 0 and 34
                // give "12,34".
                rids.append(rids.length() > 0 ? "," : "").append(music.musicId);
            }
        }
        // A list with no billable id succeeds without any request.
        boolean ok = rids.length() == 0;
        if (!ok && !cancelled) {
            // With no user, null uid and sid go into the URL.
            UserInfo temp = MusicChargeUtils.getUserInfo();
            String url = UrlManagerUtils.getMusicAuthUrl(rids.toString(), data.getAction(),
                    temp == null ? null : String.valueOf(temp.getUid()), temp == null ? null : temp.getSessionId());
            HttpResult result = new HttpSession(10000).get(url);
            try {
                // Any exception in read, such as a missing "songs" array or a chargeType or
                // quality name the enums lack (valueOf throws), leaves ok false and reports
                // failure.
                ok = result != null && result.isSuccess() && result.data != null && read(result.getUtf8String());
            } catch (Exception e) {
                LogMgr.e(TAG, "billing answer not readable: " + e);
            }
        }
        final boolean success = ok;
        // The end is posted even after a cancel; it then returns without a call.
        MessageManager.getInstance().postNowMain(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (success) {
                    listener.onMusicChargeSuccess(data, null);
                } else {
                    listener.onMusicChargeFail(data);
                }
            }
        });
    }

    /**
     * {"code":200,"vip":0|1,"download":{"total","used"},"songs":[{"rid","auth":[{"quality",
     * "chargeType","code","price","cost"}]}]}
     */
    private boolean read(String body) throws Exception {
        JSONObject root = new JSONObject(body);
        // Any code other than 200, including a missing one, fails the whole batch before any song
        // is touched.
        if (root.optInt("code") != 200) {
            return false;
        }
        Map<Long, JSONArray> auths = new HashMap<Long, JSONArray>();
        JSONArray songs = root.getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            // If the same rid appears twice, the later entry replaces the earlier one.
            auths.put(songs.getJSONObject(i).getLong("rid"), songs.getJSONObject(i).getJSONArray("auth"));
        }
        for (Music music : data.getMusicList()) {
            if (music == null || music.musicId <= 0) {
                continue;
            }
            JSONArray auth = auths.get(music.musicId);
            // One song without an answer fails the batch, but songs earlier in the list keep the
            // authInfo already set on them.
            if (auth == null || auth.length() == 0) {
                return false;
            }
            MusicAuthInfo info = new MusicAuthInfo();
            Quality best = Quality.Q_AUTO;
            for (int i = 0; i < auth.length(); i++) {
                JSONObject a = auth.getJSONObject(i);
                MusicAuthResult r = new MusicAuthResult();
                r.chargeType = MusicChargeType.valueOf(a.getString("chargeType"));
                r.code = a.optInt("code");
                r.price = a.optDouble("price", 0);
                r.cost = a.optDouble("cost", 0);
                Quality q = Quality.valueOf(a.getString("quality"));
                info.setAuthResult(q, r);
                // The highest ordinal in the answer wins; best stays at Q_AUTO, ordinal 0, only if
                // every entry is auto.
                best = q.ordinal() > best.ordinal() ? q : best;
            }
            // A quality the song lacks plays at its best one, so it is charged as that one.
            for (int q = best.ordinal() + 1; q <= Quality.Q_LOSSLESS.ordinal(); q++) {
                // For example, a best of ordinal 2 copies its result to ordinals 3 and 4 as the
                // same object. Qualities below best that the answer omitted stay unset.
                info.setAuthResult(Quality.values()[q], info.findAuthResult(best));
            }
            music.authInfo = info;
        }
        List<VipUserInfo> quota = new ArrayList<VipUserInfo>();
        JSONObject download = root.optJSONObject("download");
        // The quota is built only when "vip" is 1 and "download" exists; otherwise an empty list
        // is stored.
        if (root.optInt("vip") == 1 && download != null) {
            VipUserInfo pkg = new VipUserInfo();
            pkg.type = "vip";
            pkg.name = "VIP";
            pkg.vipStatus = "vip";
            pkg.totalDownloadCount = download.optInt("total");
            pkg.usedDownloadCount = download.optInt("used");
            quota.add(pkg);
        }
        // This runs on every readable answer, so an answer without a membership replaces any
        // earlier quota with an empty list.
        ModMgr.getUserInfoMgr().setVipList(quota);
        return true;
    }
}
