/*
 * Assembles query strings for mobile ad and ad-shield requests from device constants, app and
 * login ids, location, network type, screen size and operator. Each public builder appends to its
 * base URL in a fixed order and uses buildLocationParams for the shared location block. Every
 * public builder then passes its result through stripSpaces, so no returned URL holds a space.
 * getFirstRecordDate also saves today's date to the config when no first date is stored.
 */
package cn.zenrevik.mod.mobilead;

import android.os.Build;
import android.text.TextUtils;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.config.KuwoUrl;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.KwLocationClient;
import cn.zenrevik.base.util.KwLocationClient.KwLocation;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.mod.flow.KwFlowUtils;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;

import com.prisanor.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 艾迦相关url组装
 */
public class AdUrlManagerUtils {

    public static String buildLocationParams(){
    	StringBuilder sb = new StringBuilder();
    	 // Province and city start as null while the coordinates start empty. With no location,
    	 // every parameter is still written, just with an empty value.
    	 String province = null, city = null, latitude = "", longtitude = "";
         KwLocationClient client = KwLocationClient.getInstance();
         if (client != null) {
             KwLocation location = client.getLocation();
             if (location != null) {
                 province = location.getProvince();
                 city = location.getCity();
                 longtitude = String.valueOf(location.getLongitude());
                 latitude = String.valueOf(location.getLatitude());
             }
         }
         
         String provinceParam = "";
         try {
             // Names are URL-encoded as UTF-8, which also turns their spaces into +, so
             // stripSpaces leaves the encoded text intact.
             provinceParam = TextUtils.isEmpty(province) ? "" : URLEncoder.encode(province, "utf-8");
         } catch (UnsupportedEncodingException e) {
         }
         String cityParam = "";
         try {
             cityParam = TextUtils.isEmpty(city) ? "" : URLEncoder.encode(city, "utf-8");
         } catch (UnsupportedEncodingException e) {
         }

         // The block starts with an ampersand so it can follow any existing parameter.
         sb.append("&province=").append(provinceParam).append("&city=").append(cityParam);
         sb.append("&net_type=").append(NetworkStateUtil.getNetworkTypeName());
         sb.append("&latitude=").append(latitude)
		    .append("&longtitude=").append(longtitude);
         
         sb.append("&width=").append(DeviceUtils.WIDTH)
		    .append("&height=").append(DeviceUtils.HEIGHT);
         
         sb.append("&operator=").append(KwFlowUtils.getOperator(App.getInstance().getApplicationContext()));
    	
    	// Spaces in the unencoded values, such as the network type or operator, are removed rather
    	// than encoded.
    	return stripSpaces(sb.toString());
    }
    
    public static String buildDefaultMobileAdUrl(String url){
    	// Same as buildMobileAdUrl, with nothing appended after the location block.
    	return buildMobileAdUrl(url, "");
    }
    
    /**
     * 组装移动广告请求url，末尾附加extParam
     */
    public static String buildMobileAdUrl(String url, String extParam) {
    	StringBuilder sb = new StringBuilder();
    	sb.append(url);
    	sb.append("ver=").append(DeviceUtils.VERSION_CODE);
    	sb.append("&appuid=").append(App.getAppUid());
    	sb.append("&cid=").append(DeviceUtils.getDeviceId());
    	sb.append("&src=").append(DeviceUtils.INSTALL_SOURCE);
    	sb.append("&packageName=").append(DeviceUtils.PACKAGE_NAME);
    	sb.append("&packageSign=").append(DeviceUtils.SIGN);
   
      String clientip = "";

    	// Unlike AdConfDownloadRunner.buildAdUrl, this query sends clientip with an empty value.
    	sb.append("&clientip=").append(clientip);

    	String loginUid = ConfMgr.getStringValue("", "login_uid", "-1");
		sb.append("&loginUid=").append(loginUid);

    	UserInfo uif = MusicChargeUtils.getUserInfo();
    	// Without a charge user, the virtual uid is sent as -1, the same default as loginUid.
    	int virtualUid = uif == null ? -1 : uif.getUid();
    	sb.append("&virtualUid=").append(virtualUid);

    	sb.append("&version=").append(DeviceUtils.VERSION_NAME);
    	sb.append("&devicetype=").append(Build.DEVICE);

		sb.append("&vivoVersion=1");
		sb.append(buildLocationParams());
		// extParam is appended raw at the very end, so it needs a leading ampersand and encoded
		// values.
		sb.append(extParam);

		LogMgr.info("AdUrlManagerUtils", "buildMobileAdUrl: " + sb.toString());
    	return stripSpaces(sb.toString());
    }

    /**
     * 组装屏蔽信息请求url，isCar为true时附加车机相关参数
     */
    public static String buildShieldInfoUrl(boolean isCar){
    	String url = KuwoUrl.UrlDef.HIDEAD_URL.getUrl();
    	StringBuilder sb = new StringBuilder();
    	sb.append(url);

        // Only the car variant carries version, source, device, first date, client ip, login and
        // location fields. Otherwise the query starts with &cid= right after the base URL.
        if (isCar) {
            sb.append("ver=").append(DeviceUtils.VERSION_CODE);
            sb.append("&src=").append(DeviceUtils.INSTALL_SOURCE_CAR);
            sb.append("&appuid=").append(App.getAppUid());
            sb.append("&devicetype=").append(Build.DEVICE);
            sb.append("&firstdate=").append(getFirstRecordDate());
            sb.append("&clientip=").append(DeviceUtils.CLIENT_NET_IP);
            String loginUid = ConfMgr.getStringValue("", "login_uid", "-1");
            sb.append("&loginUid=").append(loginUid);
            sb.append(buildLocationParams());
        }

        // cid, isCar=car and apiversion=9 are sent in both variants.
        sb.append("&cid=").append(DeviceUtils.getDeviceId());
        sb.append("&isCar=car");
		sb.append("&apiversion=9");
    	LogMgr.info("AdUrlManagerUtils", "buildShieldInfoUrl: " + sb.toString());
    	return stripSpaces(sb.toString());
    }
    
    private static String getFirstRecordDate(){
    	String firstDate = ConfMgr.getStringValue("", "first_record_date", "");
    	KwDate date = new KwDate();
		String today = date.today();
    	// A valid stored date is 20 followed by six digits. A matching date that compares later
    	// than today as a string is handled like a non-matching one.
    	Pattern p = Pattern.compile("20\\d{6}");
    	Matcher m = p.matcher(firstDate);
    	//未记录时写入今天的日期
    	if(!m.matches() || firstDate.compareTo(today) > 0){
    		// Only an empty value is replaced with today and saved. A non-empty value that fails
    		// the pattern or sorts after today is returned unchanged. So nothing stored yields
    		// today and writes it, while a stored matching date before today comes back from the
    		// else branch.
    		if(TextUtils.isEmpty(firstDate)){
        		ConfMgr.setStringValue("", "first_record_date", today, false);
        		firstDate = today;
        	} 
    	}else{
    		return firstDate;
    	}
    	
    	return firstDate;
    }
    
    public static String stripSpaces(String url) {
        // Null or empty input yields an empty string, never null.
        if (!TextUtils.isEmpty(url)) {
            return url.replace(" ", "");
        }
        return "";
    }

}
