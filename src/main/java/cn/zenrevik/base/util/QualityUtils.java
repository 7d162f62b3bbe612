package cn.zenrevik.base.util;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.service.DownloadProxy.Quality;
import cn.zenrevik.ui.mine.vipnew.QualityCheckItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Listening quality. The user's choice is kept as a DownloadProxy.Quality ordinal (0 auto .. 4
 * lossless) under "music_quality_when_play"; a song plays it at most at its best resource.
 */
public class QualityUtils {

    /** The chosen listening quality (the settings default until one is chosen). */
    public static Quality getPlayQuality() {
        long q = ConfMgr.getLongValue("", "music_quality_when_play", SettingsDefualtValueUtls.getListenMode());
        return q >= 0 && q <= Quality.Q_LOSSLESS.ordinal() ? Quality.values()[(int) q] : Quality.Q_AUTO;
    }

    public static Quality musicQualityToDownloadQuality(MusicQuality quality) {
        switch (quality) {
            case FLUENT:
                return Quality.Q_LOW;
            case HIGHQUALITY:
                return Quality.Q_HIGH;
            case PERFECT:
                return Quality.Q_PERFECT;
            default:
                return Quality.Q_LOSSLESS;
        }
    }

    /** Ordinal of the chosen quality as music can give it: capped by its best known resource. */
    public static int getMusicNowPlayingQuality(Music music) {
        int q = getPlayQuality().ordinal();
        NetResource best = music == null ? null : music.getMaxBitrateResource();
        if (q > 0 && best != null && best.quality != null) {
            q = Math.min(q, musicQualityToDownloadQuality(best.quality).ordinal());
        }
        return q;
    }

    /**
     * Ordinal of the quality music plays in: its own (music.type) while set and not marked for a
     * new choice (music.selected), else the chosen one as it can give it.
     */
    public static int curPlayQuality(Music music) {
        if (music != null && music.type > 0 && music.type <= Quality.Q_LOSSLESS.ordinal() && !music.selected) {
            return music.type;
        }
        return getMusicNowPlayingQuality(music);
    }

    public static Quality getPlayQualityNew(Music music) {
        return Quality.values()[curPlayQuality(music)];
    }

    /**
     * Rows of the listening-quality choice: "auto" (not for online-source songs, which play at
     * perfect or better), then each quality music has, lowest first; the one it plays in is checked.
     */
    public static List<QualityCheckItem> initQualityData(Music music) {
        List<QualityCheckItem> items = new ArrayList<QualityCheckItem>();
        if (music == null) {
            return items;
        }
        int current = curPlayQuality(music);
        if (!music.isFromOnlineSource()) {
            items.add(item("自动选择", Quality.Q_AUTO.ordinal(), current));
        }
        for (MusicQuality quality : MusicQuality.values()) {
            if (music.getResourceByQuality(quality) != null) {
                items.add(item(quality.getName(), musicQualityToDownloadQuality(quality).ordinal(), current));
            }
        }
        return items;
    }

    private static QualityCheckItem item(String name, int ordinal, int current) {
        QualityCheckItem item = new QualityCheckItem();
        item.mName = name;
        item.mId = ordinal;
        item.ordinal = ordinal;
        item.isChecked = ordinal == current;
        return item;
    }
}
