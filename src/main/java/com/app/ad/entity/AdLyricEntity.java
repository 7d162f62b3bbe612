/*
 * Holds the format and resource address of an ad's lyrics.
 */
package com.app.ad.entity;

import cn.zenrevik.mod.lyric.LyricsDefine;

/**
 * 广告歌词：文本或 LRC 的地址。
 */
public class AdLyricEntity {
    public LyricsDefine.LyricsType type;
    public String staticResource;
}
