/*
 * Fetches the mobile ad configuration and caches the raw bytes under the base ad URL. call()
 * builds a request URL from device, app, login and location values and tries the cache first. On a
 * miss it falls back to a blocking HTTP GET, then parses the bytes with AdDownloadParser. It
 * stores downloaded bytes only when they parse, and posts AdFileParamHandler.parse when the parsed
 * result has ad info. Because the cache key omits the per-device query, one entry serves requests
 * whatever the location or network type.
 */
package cn.zenrevik.mod.mobilead;

import android.os.Build;
import android.text.TextUtils;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwLocationClient;
import cn.zenrevik.base.util.KwLocationClient.KwLocation;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;

import com.prisanor.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 下载广告配置，并管理配置缓存
 *
 */
public class AdConfDownloadRunner extends Runner {

    /**
     * Built once when the class loads. It ends with an ampersand so buildAdUrl can append ver=
     * directly.
     */
    public static final String adUrl = UrlManagerUtils.getMobileAdUrl()
            + "isNew=2&";
    /**
     * Rebuilt at the start of every call() and used only inside it.
     */
    private String adRequestUrl = null;
    
    public static byte[] readAdCache(String key) {
        byte[] byteData = null;

        boolean bRet = CacheMgr.getInstance().isOutOfTime(
                "MOBILEAD_CACHE", key);
        boolean available = NetworkStateUtil.isAvaliable();

        /**
         * 缓存过期分两种情况
         * 1、有网络的情况下，缓存过期要重新去网络获取数据
         * 2、没网络的情况下，缓存过期还是去获取过期的数据缓存
         */
        if (bRet != false && available) {
            LogMgr.e("艾迦号", "缓存过期");
            return byteData;
        }

        LogMgr.e("艾迦号", "读取缓存");
        // A null or empty key skips the read and returns null.
        if (!TextUtils.isEmpty(key)) { // 缓存
            byteData = CacheMgr.getInstance().read("MOBILEAD_CACHE", key);

            // An entry larger than 102400 bytes is deleted and treated as a miss, which makes
            // call() download again.
            if(byteData != null && byteData.length > 100 * 1024){
            	CacheMgr.getInstance().delete("MOBILEAD_CACHE", key);
            	byteData = null;
            }
        }

        return byteData;
    }
    
    public static String buildAdUrl(String url){
    	// Parameters are appended in a fixed order starting with ver=, so url has to end with ? or
    	// & for the query to be well formed.
    	StringBuilder sb = new StringBuilder().append(url);
        sb.append("ver=" + DeviceUtils.VERSION_CODE);
        sb.append("&appuid=" + App.getAppUid());
        sb.append("&cid=" + DeviceUtils.getDeviceId());
        sb.append("&src=" + DeviceUtils.INSTALL_SOURCE);
        sb.append("&packageName=").append(DeviceUtils.PACKAGE_NAME);
        sb.append("&packageSign=").append(DeviceUtils.SIGN);
        sb.append("&clientip=" + DeviceUtils.CLIENT_NET_IP);

        String province = "";
        String city = "";
        String latitude = "";
        String longtitude = "";
        // With no client or no location, all four fields stay empty strings, so their parameters
        // are still sent with empty values.
        KwLocationClient client = KwLocationClient.getInstance();
        if (client != null) {
            KwLocation location = client.getLocation();
            if (location != null) {
                province = location.getProvince();
                city = location.getCity();
                latitude = location.getLatitude() + "";
                longtitude = location.getLongitude() + "";
            }
        }
        String provinceParam = "";
        try {
            // Province and city are URL-encoded as UTF-8 so non-ASCII names can go in a query. If
            // encoding fails, the catch keeps the empty string.
            provinceParam = TextUtils.isEmpty(province) ? "" : URLEncoder.encode(province,
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        String cityParam = "";
        try {
            cityParam = TextUtils.isEmpty(city) ? "" : URLEncoder.encode(city, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        sb.append("&province=").append(provinceParam);
        sb.append("&city=").append(cityParam);
        // When no login uid is stored, -1 is sent.
        String loginUid = ConfMgr
                .getStringValue("", "login_uid", "-1");
        sb.append("&loginUid=" + loginUid);

        sb.append("&version=").append(DeviceUtils.VERSION_NAME);
        sb.append("&net_type=" + NetworkStateUtil.getNetworkTypeName());
        sb.append("&devicetype=").append(Build.DEVICE);
        sb.append("&vivoVersion=1");

        sb.append("&width=").append(DeviceUtils.WIDTH);
        sb.append("&height=").append(DeviceUtils.HEIGHT);
        sb.append("&latitude=").append(latitude);
        sb.append("&longtitude=").append(longtitude);
    	
    	return sb.toString();
    }

    @Override
    public void call() {
       // Rebuilt on each run so the location and network type are current.
       adRequestUrl =  buildAdUrl(adUrl);
        
        if (!TextUtils.isEmpty(adRequestUrl)) {
            // The cache is read with adUrl, not adRequestUrl, so the key stays the same whatever
            // device or location values are in the query.
            byte[] data = readAdCache(adUrl);

            boolean isCache = false;
            if (data == null) {
                // The network is queried only on a cache miss, and this runner blocks until
                // getSync returns.
                HttpSession session = new HttpSession(
                        10000L);
                data = session.getSync(adRequestUrl);
                // A reply shorter than two bytes counts as no data. isCache is true only for bytes
                // that just came from the network, so bytes read from the cache are never written
                // back.
                if (null == data || data.length < 2) {
                    data = null;
                }else{
                	isCache = true;
                }
            }

            if (data != null) {
                final AdParamHandler confInfo = AdDownloadParser.parse(data);
                if (confInfo != null) {
                    // Bytes are cached only after they parse into a non-null AdParamHandler, so a
                    // download that cannot be parsed is not stored.
                    if (!TextUtils.isEmpty(adRequestUrl) && isCache) {
                        CacheMgr.getInstance().cache(
                                "MOBILEAD_CACHE", 3600,
                                2, adUrl, data);
                    }

                    if (confInfo.adInfo != null) {
                        // File handling is posted as a separate Runner, and only when adInfo is
                        // present. Parsing and caching have already run on this runner.
                        MessageManager.getInstance().postSyncMain(
                                new Runner() {

                                    @Override
                                    public void call() {
                                    	AdFileParamHandler.parse(confInfo);
                                    }
                                });
                    }
                }
            }
        }
    }
}
