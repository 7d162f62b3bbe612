/*
 * Holds the playlist fields that getRequestJson copies into the request's PlayList object.
 */
package com.app.ad.entity;

/**
 * 请求广告时所在的歌单及播放到的位置。
 */
public class PlayList {
    public long id;
    public String name;
    public int sequence;
    public int begin;
    public int end;

    @Override
    public String toString() {
        // Prints all five fields, for logging.
        return "PlayList{id=" + id + ", name=" + name + ", sequence=" + sequence + ", begin=" + begin + ", end=" + end + "}";
    }
}
