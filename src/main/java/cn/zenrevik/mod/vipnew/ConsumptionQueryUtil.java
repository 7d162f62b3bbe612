package cn.zenrevik.mod.vipnew;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfMgr;

import java.util.HashSet;
import java.util.Set;

/**
 * The songs the user has paid a download for (CostDeducter), per login uid, kept in the config
 * (section "vip", key "vip_consumed_<uid>", ids comma-separated). A paid song is not charged again.
 */
public class ConsumptionQueryUtil {
    private static final ConsumptionQueryUtil instance = new ConsumptionQueryUtil();

    private ConsumptionQueryUtil() {
    }

    public static ConsumptionQueryUtil getInstance() {
        return instance;
    }

    private static String key() {
        return "vip_consumed_" + ConfMgr.getStringValue("", "login_uid", "0");
    }

    private static Set<String> load() {
        Set<String> ids = new HashSet<String>();
        for (String id : TextUtils.split(ConfMgr.getStringValue("vip", key(), ""), ",")) {
            if (id.length() > 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    public synchronized boolean isConsumed(long rid) {
        return rid > 0 && load().contains(String.valueOf(rid));
    }

    public synchronized void markConsumed(long rid) {
        Set<String> ids = load();
        if (rid > 0 && ids.add(String.valueOf(rid))) {
            ConfMgr.setStringValue("vip", key(), TextUtils.join(",", ids), false);
        }
    }
}
