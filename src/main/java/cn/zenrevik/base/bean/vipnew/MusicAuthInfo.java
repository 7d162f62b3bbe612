package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.service.DownloadProxy.Quality;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/** A song's auth results per quality, filled by the charge check. */
public class MusicAuthInfo implements Serializable {
    private final Map<Quality, MusicAuthResult> results = new EnumMap<Quality, MusicAuthResult>(Quality.class);

    public void setAuthResult(Quality quality, MusicAuthResult result) {
        results.put(quality, result);
    }

    /** The result stored for exactly this quality, or null. */
    public MusicAuthResult findAuthResult(Quality quality) {
        return results.get(quality);
    }

    /**
     * The result for this quality, else the one of the nearest higher song quality (never a
     * cheaper quality's answer), else null.
     */
    public MusicAuthResult getAuthResult(Quality quality) {
        int last = quality.ordinal() <= Quality.Q_LOSSLESS.ordinal() ? Quality.Q_LOSSLESS.ordinal() : Quality.values().length - 1;
        for (int i = quality.ordinal(); i <= last; i++) {
            MusicAuthResult r = results.get(Quality.values()[i]);
            if (r != null) return r;
        }
        return null;
    }
}
