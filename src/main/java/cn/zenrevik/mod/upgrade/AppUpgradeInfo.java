/*
 * Holds one upgrade offer and moves it to and from a ConfMgr section. load reads the four keys
 * with empty or zero defaults and reports whether the offer is valid; save writes the keys back in
 * a fixed order.
 */
package cn.zenrevik.mod.upgrade;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfMgr;

/**
 * A version offered by the server: read from a config section ("NewestSoft" from the server's
 * config, "NewestSoft-prompt" as kept locally with the times it was offered).
 */
public class AppUpgradeInfo {
    public String version = "";
    public String description = "";
    public String url = "";
    public int promptTimes = 0;

    /**
     * Every field is overwritten even when its key is absent, so a missing section gives an empty
     * offer and a false result.
     */
    public boolean load(String section) {
        version = ConfMgr.getStringValue(section, "version", "");
        description = ConfMgr.getStringValue(section, "description", "");
        url = ConfMgr.getStringValue(section, "url", "");
        promptTimes = ConfMgr.getIntValue(section, "prompt_times", 0);
        return isValid();
    }

    public boolean save(String section) {
        // The && chain stops at the first failed write, which can leave the section partly
        // updated.
        return ConfMgr.setStringValue(section, "version", version, false)
                && ConfMgr.setStringValue(section, "description", description, false)
                && ConfMgr.setStringValue(section, "url", url, false)
                && ConfMgr.setIntValue(section, "prompt_times", promptTimes, false);
    }

    /**
     * Description and promptTimes play no part here; only version and url must be non-empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(version) && !TextUtils.isEmpty(url);
    }

    public String getDownloadUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "version=" + version + " url=" + url + " promptTimes=" + promptTimes;
    }
}
