/*
 * Builds request URLs for online music lists: getListUrl picks a builder from the OnlineExtra
 * type, and most builders pass the extra's id, subtitle, tag and a page offset on to
 * UrlManagerUtils. The vinyl list URL is built here instead: user and device fields are packed
 * into JSON, DES-encrypted, hex-encoded and signed with MD5 over time, nonce and ciphertext.
 * getCacheKey gives the disk cache key for the same extras, and ResultParser parses the replies by
 * the same types.
 */
package cn.zenrevik.mod.quku;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.crypt.DES;
import cn.zenrevik.base.crypt.MD5;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.RandomUtils;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.modulemgr.ModMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OnlineUrlUtils {
    /**
     * Sends the logged-in user's uid and session id along with device id, version code and source,
     * so the user info manager must already hold a user when this is called.
     */
    public static String getVinylListUrl() {
        UserInfo userInfo = ModMgr.getUserInfoMgr().getUserInfo();
        // The timestamp and the 10-character random string each go into the MD5 sign and also into
        // the time and noneStr query values, so each is read once and reused.
        long currentTimeMillis = System.currentTimeMillis();
        String randomString = RandomUtils.getRandomString(10);
        String encryptedData = null;
        String sign = null;
        Map<String, Object> params = new HashMap<>(8);
        params.put("loginUid", userInfo.getUid());
        params.put("loginSid", userInfo.getSessionId());
        params.put("user", DeviceUtils.getDeviceId());
        params.put("prod", DeviceUtils.VERSION_CODE);
        params.put("source", DeviceUtils.source);
        String dataJson = new JSONObject(params).toString();
        // The data carries the session id, so only its size is logged
        LogMgr.e("holiday", "in data length = " + dataJson.length());

        try {
            byte[] encrypt = DES.encrypt(dataJson.getBytes(), "DES_KEY_PLACEHOLDER".getBytes());
            encryptedData = DES.toHex(encrypt);
            // The sign input is a plain concatenation: time 1000, nonce abcdefghij and data 0A1B
            // hash the string 1000abcdefghij0A1B.
            sign = MD5.encode(currentTimeMillis + randomString + encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        sb.append("https://api.vendor.example/openapi/v1/car/vinyl/list?");
        sb.append("time=").append(currentTimeMillis).append("&");
        sb.append("sign=").append(sign).append("&");
        sb.append("noneStr=").append(randomString).append("&");
        sb.append("data=").append(encryptedData);
        LogMgr.debug("vinylalbum", "applog VinyAlbumUrl:" + sb.toString());
        return sb.toString();
    }


    /**
     * Returns null for any type without a case here, so callers must handle a missing URL. index
     * is used as a zero-based page, and each builder turns it into the offset or page form its
     * endpoint expects.
     */
    public static String getListUrl(OnlineExtra onlineExtra, int index, int count) {
        String url = null;
        switch (onlineExtra.getType()) {
        case MUSIC_LIBRARY:
        case LIBRARY_ARTIST_ALBUM_LIST:
        case LIBRARY_ARTIST_MUSIC_LIST:
        case LIBRARY_SUBLIST:
        case LIBRARY_AUTO_TAG:
        case LIBRARY_TEMPLATE_AREA:
        case RECOMMEND:
        case PERSONAL_RECOMMEND:
            url = getQukuUrl(onlineExtra, index, count);
            break;
        case SEARCH_ALBUM:
        case SEARCH_ALL:
        case SEARCH_ARTIST:
        case SEARCH_LRCCONTENT:
        case SEARCH_MV:
        case SEARCH_PLAYLIST:
        case SEARCH_SONGNAME:
        case SEARCH_THEME:
            // Search passes index and count through unchanged and takes the query text from the
            // subtitle.
            url = getSearchUrl(onlineExtra, index, count);
            break;

        case MUSIC_LIBRARY_PAY:
            url = getCarSongListUrl(onlineExtra, index, count);
            break;
        case SIMILAR_SONG:
            url =
                    UrlManagerUtils.getSimilarSongUrl(onlineExtra.getType().getUrlName(),
                                                      onlineExtra.getId(),
                                                      onlineExtra.getSubtitle(),
                                                      onlineExtra.getTag());
            break;

        case PANCONTENT:
            url = UrlManagerUtils.getPanContentHomeRequest();
            break;

        case PANCONTENT_SUBLIST:
            url = getPanContentSublistUrl(onlineExtra, index, count);
            break;
        case TAG_Template:
            url = UrlManagerUtils.getTemplateAreaUrl(onlineExtra);
            break;
        case TAG_LIST:
            url = UrlManagerUtils.getNewListUrl(onlineExtra, index, count);
            break;
        case HOLIDAY_LIST:
            url = getHolidayUrl(onlineExtra);
            break;
        // Ignores index and count, so the vinyl list is fetched as a single page.
        case VINYL_LIB:
            url = getVinylListUrl();
            break;
        case VINYL_SUBLIST:
            url = UrlManagerUtils.getVinylAlbumDetail(onlineExtra.getId());
            break;
        case PERSONAL_ZONE_LIST:
            url = UrlManagerUtils.getPersonalZoneUrl(onlineExtra);
            break;
        case RECOMMEND_SONG_LIST:
            // Neither the extra nor the paging values are used for this request.
            url = UrlManagerUtils.getRecommendRefreshUrl(0L);
            break;
        case LIBRARY_DAILY_RECOMMEND_LIST:
            url = UrlManagerUtils.getDailyRecommendUrl();
            break;
        case LIBRARY_ARTIST_LIST:
            // Hot artist ranking for the current user, with the extra's id and a fixed 5000 as the
            // last argument.
            url = UrlManagerUtils.getArtistBangUrl("hot", ModMgr.getUserInfoMgr()
                    .getUserInfo().getUid(), onlineExtra.getId(), 5000);
            break;
        case LIBRARY_SONNGLIST:
            url = UrlManagerUtils.getSonglistCategoryUrl();
            break;

        default:
            break;
        }
        return url;
    }

    /**
     * Only personal zone lists get a key built from the extra; every other type returns listKey
     * unchanged, and index and count are not used.
     */
    public static String getCacheKey(OnlineExtra onlineExtra, int index, int count, String listKey) {
        String cacheKey = listKey;
        switch (onlineExtra.getType()) {
        case PERSONAL_ZONE_LIST:
            cacheKey = UrlManagerUtils.getPresonalZoneDiskCacheKey(onlineExtra);
            break;
        
        default:
            break;
        }
        return cacheKey;
    }

    public static String getQukuUrl(OnlineExtra onlineExtra, int index, int count) {
        long id = onlineExtra.getId();
        // Converts the zero-based page to an item offset: index 2 with count 30 gives pn 60, i.e.
        // items 60 to 89.
        int pn = index * count;
        String nortbim = onlineExtra.getSubtitle();
        String tag1 = onlineExtra.getTag();
        String urlStr =
                UrlManagerUtils.getQukuRequestNew(onlineExtra.getType(), id, pn, count, nortbim, tag1,
                                                  onlineExtra.getSource());
        return urlStr;
    }

    public static String getSearchUrl(OnlineExtra onlineExtra, int index, int count) {
        String urlStr =
                UrlManagerUtils.getSearchRequest(onlineExtra.getSubtitle(), onlineExtra.getType(), index, count);
        return urlStr;
    }

    /**
     * Same offset rule as getQukuUrl: index 1 with count 20 gives offset 20.
     */
    public static String getPanContentSublistUrl(OnlineExtra onlineExtra, int index, int count) {
        String url = UrlManagerUtils
                .getPanContentTagListRequest(onlineExtra.getId(), index * count, count,
                                             onlineExtra.getTag());
        return url;
    }

    /**
     * 专享热歌接口
     */
    private static String getCarSongListUrl(OnlineExtra onlineExtra, int index, int count) {
        StringBuilder sb = new StringBuilder();
        // This endpoint is 1-based and takes a page number plus a size instead of an offset: index
        // 0, count 20 gives page=1&pageSize=20.
        sb.append("http://members.vendor.example/vip_adv/v2/vipzone/carSongList?");
        sb.append("type=hot");
        sb.append("&page=").append(index + 1);
        sb.append("&pageSize=").append(count);
        return sb.toString();
    }

    /**
     * The request is built from the type, id and tag only; paging is not used.
     */
    public static String getHolidayUrl(OnlineExtra extra) {
        long id = extra.getId();
        String argu = extra.getSubtitle();
        String tag1 = extra.getTag();
        String url =
                UrlManagerUtils.getHolidayRequestURL(extra.getType(), id, tag1);
        return url;
    }
}
