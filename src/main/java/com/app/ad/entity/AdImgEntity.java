/*
 * Describes one ad creative with its resource, timing, tracking and click fields. AdJsonParse
 * fills every field with opt defaults, so a missing key gives 0, false or an empty string.
 */
package com.app.ad.entity;

/**
 * 广告的一个素材（开屏图、音频、歌曲封面、图标）：资源地址、展示时长和上报地址。
 */
public class AdImgEntity {
    public String staticResource;
    public String altText;
    /** 时长（秒） */
    public int duration;
    /** 可跳过前的秒数；-1（没有）即随时可跳过 */
    public int skipoffset = -1;
    /** 图标在堆叠中停留的毫秒数 */
    public long heapStayPeriod;
    public String trackingEvents;
    public String thirdPartyTracking;
    public String clickThrough;
    public String clickPicUrl;
    public String clickTracking;
    public String clickThirdPartyTracking;
    /** 跳过提示（printf 格式，参数为剩余秒数） */
    public String skipText;
    public boolean required;
    /**
     * A nested creative parsed by the same routine; it is null when the JSON has no icons object.
     */
    public AdImgEntity icons;

    public boolean isRequred() {
        return required;
    }
}
