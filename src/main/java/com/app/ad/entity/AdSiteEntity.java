/*
 * Groups the playlist and songs that getRequestJson sends as the request's Site.
 */
package com.app.ad.entity;

import java.util.List;

import cn.zenrevik.base.bean.Music;

/**
 * 音频广告请求的位置：所在歌单和最近播放的歌。
 */
public class AdSiteEntity {
    public PlayList playList;
    public List<Music> musicList;
}
