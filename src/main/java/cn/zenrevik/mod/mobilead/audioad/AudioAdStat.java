/*
 * Integer codes for song ad statistic actions; the class has no instances.
 */
package cn.zenrevik.mod.mobilead.audioad;

/**
 * 歌曲广告的统计动作。
 */
public final class AudioAdStat {
    public static final int SHOW = 1;
    public static final int CLICK = 2;

    private AudioAdStat() {
    }
}
