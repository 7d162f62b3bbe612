/*
 * One audio ad from the config; all three fields are final and set once.
 */
package cn.zenrevik.mod.mobilead.audioad;

/**
 * 广告配置里的音频广告（AdParamHandler 解析，AdMgrImpl 保存，AudioAdMgrImpl 播放）：广告 id、音频地址，
 * 每播完几首歌插播一次。
 */
public class AudioAdConfInfo {
    public final String adId;
    public final String url;
    /**
     * AdParamHandler clamps this to at least 1, so 1 means an ad after every finished song.
     */
    public final int interval;

    public AudioAdConfInfo(String adId, String url, int interval) {
        this.adId = adId;
        this.url = url;
        this.interval = interval;
    }
}
