/*
 * Builds the JSON body of an ad request and turns the Ad array of an ad reply into AdEntity
 * objects. getRequestJson always writes a Device object (uid, device id, version, channel). For an
 * audio ad it also writes a Site object with the playlist and the recent songs. initJsonAd reads
 * each array entry on its own, so a bad entry is logged, reported through the error callback and
 * dropped while the rest are kept. parseImg fills each creative and its nested icon the same way.
 */
package com.app.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.mod.lyric.LyricsDefine;

import com.app.ad.entity.AdEntity;
import com.app.ad.entity.AdImgEntity;
import com.app.ad.entity.AdLyricEntity;
import com.app.ad.entity.AdSiteEntity;
import com.prisanor.App;

/**
 * 广告请求的 JSON 和广告回复里 Ad 数组的解析。
 */
public class AdJsonParse {

    /** 开屏广告的请求 */
    public static String getRequestJson() {
        // With no site the request carries only the Device object.
        return getRequestJson(null);
    }

    /** 音频广告的请求：带上所在歌单和最近的歌 */
    public static String getRequestJson(AdSiteEntity site) {
        JSONObject request = new JSONObject();
        try {
            JSONObject device = new JSONObject();
            device.put("Uid", App.getAppUid());
            device.put("DeviceId", DeviceUtils.getDeviceId());
            device.put("Version", App.VERSION_NAME);
            device.put("Channel", App.APP_CHANNEL);
            request.put("Device", device);
            if (site != null) {
                JSONObject json = new JSONObject();
                if (site.playList != null) {
                    JSONObject list = new JSONObject();
                    list.put("Id", site.playList.id);
                    list.put("Name", site.playList.name);
                    list.put("Sequence", site.playList.sequence);
                    list.put("Begin", site.playList.begin);
                    list.put("End", site.playList.end);
                    json.put("PlayList", list);
                }
                // The Music array is put even when musicList is null, so a site request always has
                // a Music key, possibly an empty array.
                JSONArray songs = new JSONArray();
                if (site.musicList != null) {
                    for (Music music : site.musicList) {
                        JSONObject song = new JSONObject();
                        song.put("Id", music.musicId);
                        song.put("Name", music.name);
                        song.put("Artist", music.artist);
                        songs.put(song);
                    }
                }
                json.put("Music", songs);
                request.put("Site", json);
            }
        } catch (JSONException e) {
            // A JSONException stops the building early, but the object is still serialized with
            // whatever keys were put before the failure.
            LogMgr.e("AdJsonParse", e.toString());
        }
        return request.toString();
    }

    /**
     * 解析 Ad 数组；一条解析失败时通知 callbackError 并跳过它。
     */
    public static List<AdEntity> initJsonAd(JSONArray array, TencentAdController.IAdCallbackError error) {
        List<AdEntity> list = new ArrayList<>();
        // A null array yields an empty list, because the null check sits in the loop condition.
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                AdEntity ad = new AdEntity();
                ad.campaignId = json.optLong("campaignId");
                // startTime and endTime use getLong, so an entry missing either one, or holding a
                // non-numeric value, throws and is skipped. The other fields use opt methods and
                // fall back to 0, an empty string or null.
                ad.startTime = json.getLong("startTime");
                ad.endTime = json.getLong("endTime");
                ad.adTitle = json.optString("adTitle");
                ad.advertiser = json.optString("advertiser");
                ad.errorUrl = json.optString("errorUrl");
                ad.media = parseImg(json.optJSONObject("media"));
                ad.splashImg = parseImg(json.optJSONObject("splashImg"));
                ad.songCover = parseImg(json.optJSONObject("songCover"));
                JSONObject lyric = json.optJSONObject("lyric");
                if (lyric != null) {
                    ad.lyric = new AdLyricEntity();
                    // Only "txt", in any letter case, selects TXT. Any other value, or a missing
                    // type, means LRC.
                    ad.lyric.type = "txt".equalsIgnoreCase(lyric.optString("type")) ? LyricsDefine.LyricsType.TXT : LyricsDefine.LyricsType.LRC;
                    ad.lyric.staticResource = lyric.optString("staticResource");
                }
                list.add(ad);
            } catch (JSONException e) {
                LogMgr.e("AdJsonParse", e.toString());
                // The callback fires once per rejected entry, so three bad entries call it three
                // times.
                if (error != null) {
                    error.callbackError();
                }
            }
        }
        return list;
    }

    /**
     * Returns null for an absent object, so the caller's field stays null. icons recurse through
     * this same method and get the same defaults.
     */
    private static AdImgEntity parseImg(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdImgEntity img = new AdImgEntity();
        img.staticResource = json.optString("staticResource");
        img.altText = json.optString("altText");
        img.duration = json.optInt("duration");
        // When the key is absent this gives -1, which matches the field's own default.
        img.skipoffset = json.optInt("skipoffset", -1);
        img.heapStayPeriod = json.optLong("heapStayPeriod");
        img.trackingEvents = json.optString("trackingEvents");
        img.thirdPartyTracking = json.optString("thirdPartyTracking");
        img.clickThrough = json.optString("clickThrough");
        img.clickPicUrl = json.optString("clickPicUrl");
        img.clickTracking = json.optString("clickTracking");
        img.clickThirdPartyTracking = json.optString("clickThirdPartyTracking");
        img.skipText = json.optString("skipText");
        img.required = json.optBoolean("required");
        img.icons = parseImg(json.optJSONObject("icons"));
        return img;
    }
}
