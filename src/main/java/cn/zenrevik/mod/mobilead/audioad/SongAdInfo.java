/*
 * One song ad as an immutable value: five strings set by the constructor and read back unchanged
 * through getters.
 */
package cn.zenrevik.mod.mobilead.audioad;

/**
 * 歌曲广告：图片（本地路径）、点击链接和上报地址。
 */
public class SongAdInfo {
    private final String adId;
    private final String imagePath;
    private final String linkUrl;
    /**
     * Kept as one string and passed through as it came; this class does not split it into separate
     * addresses.
     */
    private final String impressionUrls;
    private final String statUrl;

    /**
     * No argument is checked, so any getter may return null.
     */
    public SongAdInfo(String adId, String imagePath, String linkUrl, String impressionUrls, String statUrl) {
        this.adId = adId;
        this.imagePath = imagePath;
        this.linkUrl = linkUrl;
        this.impressionUrls = impressionUrls;
        this.statUrl = statUrl;
    }

    public String getAdId() {
        return adId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImpressionUrls() {
        return impressionUrls;
    }

    public String getStatUrl() {
        return statUrl;
    }
}
