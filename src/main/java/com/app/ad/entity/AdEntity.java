/*
 * Holds one parsed ad. startTime and endTime are the only fields whose absence makes AdJsonParse
 * drop the entry.
 */
package com.app.ad.entity;

/**
 * 一条广告：投放时间窗（毫秒）、音频素材与其图标、开屏图、歌曲封面和广告歌词。
 */
public class AdEntity {
    public long campaignId;
    public long startTime;
    public long endTime;
    public String adTitle;
    public String advertiser;
    public String errorUrl;
    public AdImgEntity media;
    public AdImgEntity splashImg;
    public AdImgEntity songCover;
    public AdLyricEntity lyric;
}
