package cn.zenrevik.base.util;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the addresses of the online services. Most requests end with the common parameters
 * user (device id), ver (version name) and src (install source); user-bound ones also carry uid and
 * sid (ConfMgr login_uid/login_sid). Parameter values are URL-encoded (UTF-8).
 */
public class UrlManagerUtils {
    private static final String QUKU_HOST = "http://qukudata.music.example/q.k?op=query";
    private static final String SEARCH_HOST = "http://search.music.example/r.s?";
    private static final String ANTI_HOST = "http://antiserver.music.example/anti.s?response=url";
    private static final String MOBI_HOST = "http://mobi.music.example/mobi.s?f=kuwo";
    private static final String LYRIC_HOST = "http://newlyric.music.example/lyric.s?";
    private static final String STAR_HOST = "http://artistpicserver.music.example/star.s?";
    private static final String WAPI_HOST = "http://wapi.musicapp.example/api/bd/car/";
    private static final String VINYL_HOST = "https://api.vendor.example/openapi/v1/car/vinyl/";
    private static final String USER_HOST = "http://ar.i.music.example/US_NEW/app/";
    private static final String PHONE_HOST = "http://user.example/US/2014/api/";
    private static final String VIP_HOST = "car-vip.music.example/vehicle/";

    /** Song quality query: this base + Base64(DES("type=audio_res&rid=<rid>")). */
    public static final String Host_N = "http://nmobi.music.example/mobi.s?f=kuwo&q=";
    /** Bases of the sign-in requests; KSingUrlManagerUtils.createUrl appends the encoded query. */
    public static final String AUTO_LOGIN_URL_PREFIX = USER_HOST + "autologin?f=ar&q=";
    public static final String LOGIN_URL_PREFIX = USER_HOST + "login?f=ar&q=";
    public static final String EXIT_LOGIN_INFO = USER_HOST + "logout?f=ar&q=";

    private static String tencentAdDomain = "tad.ads.example";

    private static String enc(Object value) {
        try {
            return value == null ? "" : URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StringBuilder common(StringBuilder sb) {
        return sb.append("&user=").append(enc(DeviceUtils.getDeviceId()))
                .append("&ver=").append(enc(DeviceUtils.VERSION_NAME))
                .append("&src=").append(enc(DeviceUtils.INSTALL_SOURCE));
    }

    private static StringBuilder login(StringBuilder sb) {
        return sb.append("&uid=").append(enc(ConfMgr.getStringValue("", "login_uid", "0")))
                .append("&sid=").append(enc(ConfMgr.getStringValue("", "login_sid", "")));
    }

    private static StringBuilder quku(String cont) {
        return new StringBuilder(QUKU_HOST).append("&cont=").append(enc(cont));
    }

    // ---- catalogue (compressed XML unless said otherwise) ----

    /** A catalogue list of type, node id: rn items from item pn on, optional key, tag and digest. */
    public static String getQukuRequestNew(OnlineType type, long id, int pn, int rn, String key, String tag, String digest) {
        StringBuilder sb = quku(type.getUrlName()).append("&node=").append(id).append("&pn=").append(pn)
                .append("&rn=").append(rn).append("&key=").append(enc(key)).append("&tag=").append(enc(tag))
                .append("&digest=").append(enc(digest)).append("&apiv=").append(type.getApiVersion());
        return common(sb).toString();
    }

    /** Template area (tag template) of the extra's id. */
    public static String getTemplateAreaUrl(OnlineExtra extra) {
        StringBuilder sb = quku("tagTemplate").append("&node=").append(extra.getId())
                .append("&digest=").append(enc(extra.getSource()));
        return common(sb).toString();
    }

    /** Song lists under the extra's tag: page (from 0) of count items. Plain XML. */
    public static String getNewListUrl(OnlineExtra extra, int page, int count) {
        StringBuilder sb = quku("taglist").append("&node=").append(extra.getId()).append("&tag=")
                .append(enc(extra.getTag())).append("&pn=").append(page * count).append("&rn=").append(count);
        return common(sb).toString();
    }

    /** Song-list categories, one section per category tab. Plain XML. */
    public static String getSonglistCategoryUrl() {
        return common(quku("songlist_category")).toString();
    }

    /** Artists of a category (0 = hot), count at most, ordered by order ("hot"). */
    public static String getArtistBangUrl(String order, long uid, long category, int count) {
        StringBuilder sb = quku("library_artist").append("&category=").append(category).append("&order=")
                .append(enc(order)).append("&rn=").append(count).append("&uid=").append(uid);
        return common(sb).toString();
    }

    /** Recommended song lists of the user; refresh is the last refresh time (0 = first). Plain XML. */
    public static String getRecommendRefreshUrl(long refresh) {
        StringBuilder sb = quku("personal_recommend").append("&refresh=").append(refresh);
        return common(login(sb)).toString();
    }

    /** Songs of a radio (its radio_id; -6001 the default one): rn songs from position pn. Plain XML. */
    public static String getRadioRequest(int radioId, int pn, int rn) {
        StringBuilder sb = quku("radio").append("&node=").append(radioId).append("&pn=").append(pn).append("&rn=").append(rn);
        return common(login(sb)).toString();
    }

    public static String getPanContentHomeRequest() {
        return common(quku("fan_Home")).toString();
    }

    public static String getPanContentTagListRequest(long id, int pn, int rn, Object tagId) {
        StringBuilder sb = quku("fan_List").append("&node=").append(id).append("&pn=").append(pn)
                .append("&rn=").append(rn).append("&tagid=").append(enc(tagId));
        return common(sb).toString();
    }

    /** Songs similar to song/list id; typeKey, query and option as the extra holds them. */
    public static String getSimilarSongUrl(Object typeKey, long id, Object query, Object option) {
        StringBuilder sb = quku("rcm_sim_pl").append("&type=").append(enc(typeKey)).append("&node=").append(id)
                .append("&query=").append(enc(query)).append("&option=").append(enc(option));
        return common(login(sb)).toString();
    }

    // ---- JSON services ----

    /** Home / library tab page of the extra's id (JSON). */
    public static String getPersonalZoneUrl(OnlineExtra extra) {
        StringBuilder sb = new StringBuilder(WAPI_HOST).append("personal_zone?id=").append(extra.getId());
        return common(login(sb)).toString();
    }

    /** Cache key of a personal-zone page: stable across users and versions. */
    public static String getPresonalZoneDiskCacheKey(OnlineExtra extra) {
        return "personal_zone_" + extra.getId();
    }

    /** Today's recommended songs (JSON array). */
    public static String getDailyRecommendUrl() {
        return common(login(new StringBuilder(WAPI_HOST).append("daily_recommend?f=car"))).toString();
    }

    /** Search of keyword in type's field: page (from 0) of count results (JSON). */
    public static String getSearchRequest(String keyword, OnlineType type, int page, int count) {
        StringBuilder sb = new StringBuilder(SEARCH_HOST).append("ft=").append(enc(type.getUrlName()))
                .append("&all=").append(enc(keyword)).append("&pn=").append(page).append("&rn=").append(count)
                .append("&rformat=json&encoding=utf8");
        return common(sb).toString();
    }

    /** Lyrics of song rid (name and artist help when rid is 0): "TP=..." lines then the compressed text. */
    public static String getLyricsRequest(long rid, String name, String artist) {
        StringBuilder sb = new StringBuilder(LYRIC_HOST).append("rid=").append(rid).append("&name=").append(enc(name))
                .append("&artist=").append(enc(artist));
        return common(sb).toString();
    }

    /** Picture of artist (or of the artist of song rid): image bytes, 404 when there is none. */
    public static String getArtistPicRequest(String artist, long rid) {
        StringBuilder sb = new StringBuilder(STAR_HOST).append("artist=").append(enc(artist)).append("&rid=").append(rid);
        return common(sb).toString();
    }

    /** Holiday/scene song lists (hex of DES JSON). */
    public static String getHolidayRequestURL(OnlineType type, long id, String tag) {
        StringBuilder sb = new StringBuilder(VINYL_HOST).append("holiday?type=").append(enc(type.getUrlName()))
                .append("&id=").append(id).append("&tag=").append(enc(tag));
        return common(sb).toString();
    }

    /** Tracks of a vinyl album. */
    public static String getVinylAlbumDetail(long albumId) {
        return common(login(new StringBuilder(VINYL_HOST).append("detail?albumId=").append(albumId))).toString();
    }

    /** The user's collected vinyl albums (hex of DES JSON). */
    public static String getVinylCollectListURL() {
        return common(login(new StringBuilder(VINYL_HOST).append("collect/list?f=car"))).toString();
    }

    /** Collects (ADD), drops (DEL) or checks (CHECK) a vinyl album; sent as POST. */
    public static String createVinylCollectsURL(String albumId, String action) {
        StringBuilder sb = new StringBuilder(VINYL_HOST).append("collect?albumId=").append(enc(albumId))
                .append("&action=").append(enc(action));
        return common(login(sb)).toString();
    }

    // ---- play URLs: text lines "key=value" (format, bitrate, url, sig, ...) in GBK ----

    /** Play/download address of song rid in one of formats ("mp3|aac"), bitrate like "320kmp3". */
    public static String getSongUrl(int rid, String formats, String bitrate, String sig, String mode) {
        StringBuilder sb = new StringBuilder(ANTI_HOST).append("&type=convert_url&format=").append(enc(formats))
                .append("&rid=MUSIC_").append(rid).append("&br=").append(enc(bitrate)).append("&sig=")
                .append(enc(sig)).append("&mode=").append(enc(mode));
        return common(sb).toString();
    }

    /** Address of the MV of rid in quality ("MP4" or "MP4L"). */
    public static String getMVUrl(long rid, String quality) {
        return getMVUrl(rid, quality, "");
    }

    public static String getMVUrl(long rid, String quality, String sig) {
        StringBuilder sb = new StringBuilder(ANTI_HOST).append("&type=convert_mv_url&format=").append(enc(quality))
                .append("&rid=MUSIC_").append(rid).append("&sig=").append(enc(sig));
        return common(sb).toString();
    }

    // ---- config, copyright, ads ----

    /** The server's config: Base64 of the config text (GBK). */
    public static String getUpdateServerConfigRequest() {
        return common(new StringBuilder(MOBI_HOST).append("&type=getconfig")).toString();
    }

    /** Licence check of this install: the answer starts with RESULT=1 (allowed) or RESULT=0. */
    public static String getCheckCopyrightRequest() {
        return common(new StringBuilder(MOBI_HOST).append("&type=check_copyright")).toString();
    }

    /** Base of the ad config request; the caller appends its "name=value&" parameters. */
    public static String getMobileAdUrl() {
        return "http://mobilead.music.example/mobilead/getadinfo?";
    }

    /** Audio and splash ad service (JSON) on the current ad domain. */
    public static String getTencentAdBaseUrl() {
        String domain = tencentAdDomain;
        return (domain.contains("://") ? domain : "http://" + domain) + "/car/ad";
    }

    /** Moves the ad service to domain (a host name, or scheme://host), as the server config says. */
    public static void switchTencentAdDomain(String domain) {
        if (domain != null && domain.trim().length() > 0) {
            String d = domain.trim();
            tencentAdDomain = d.endsWith("/") ? d.substring(0, d.length() - 1) : d;
        }
    }

    // ---- account and payment ----

    /** Sign-in with a car-account token of app appId. */
    public static String getLoginByTokenUrl(String appId, String token, boolean https) {
        String base = https ? USER_HOST.replaceFirst("^http:", "https:") : USER_HOST;
        StringBuilder sb = new StringBuilder(base).append("token_login?appId=").append(enc(appId))
                .append("&token=").append(enc(token));
        return common(sb).toString();
    }

    /** Payment token of user uid/sid for app appId (JSON, GBK). */
    public static String getPayToken(String appId, String uid, String sid, boolean https) {
        StringBuilder sb = new StringBuilder(https ? "https://" : "http://").append(VIP_HOST)
                .append("pay_token?appId=").append(enc(appId)).append("&uid=").append(enc(uid))
                .append("&sid=").append(enc(sid));
        return common(sb).toString();
    }

    /** Page where the user buys VIP (opened in a web view). */
    public static StringBuilder buildOpenVipUrl() {
        return common(login(new StringBuilder("https://").append(VIP_HOST).append("openvip.html?f=car")));
    }

    /**
     * Billing: the charge of songs rids (comma-separated) for action "play" or "download", asked
     * for the logged-in user, or for the temporary user virtualUid/virtualSid when they are given.
     */
    public static String getMusicAuthUrl(String rids, String action, String virtualUid, String virtualSid) {
        StringBuilder sb = login(new StringBuilder("https://").append(VIP_HOST).append("music_auth?rids=")
                .append(enc(rids)).append("&action=").append(enc(action)));
        if (virtualUid != null) {
            sb.append("&virtualUid=").append(enc(virtualUid)).append("&virtualSid=").append(enc(virtualSid));
        }
        return common(sb).toString();
    }

    /** Moves what temporary user virtualUid/virtualSid bought to the logged-in account. */
    public static String getBindAccountUrl(String virtualUid, String virtualSid) {
        return common(login(new StringBuilder("https://").append(VIP_HOST).append("bind_account?virtualUid=")
                .append(enc(virtualUid)).append("&virtualSid=").append(enc(virtualSid)))).toString();
    }

    /** Sends an SMS code to phone; type 4 = sign-in code. */
    public static String sendPhoneCodeUrl(String phone, int type) {
        StringBuilder sb = new StringBuilder(PHONE_HOST).append("mobile_code.jsp?mobile=").append(enc(phone))
                .append("&type=").append(type);
        return common(sb).toString();
    }

    /** Sign-in with phone and the SMS code; verifyId names the code sent. */
    public static String SendPhoneLogin(Object phone, Object code, Object verifyId) {
        StringBuilder sb = new StringBuilder(PHONE_HOST).append("mobile_login.jsp?mobile=").append(enc(phone))
                .append("&code=").append(enc(code)).append("&tm=").append(enc(verifyId));
        return common(sb).toString();
    }

    /** Query of a sign-out (wrapped by KSingUrlManagerUtils.createUrl with EXIT_LOGIN_INFO). */
    public static String ExitLoginUrl(String uid, String sid) {
        return common(new StringBuilder("uid=").append(enc(uid)).append("&sid=").append(enc(sid))).toString();
    }
}
