/*
 * Wraps a single Baidu LocationClient that reports a position every three minutes and keeps the
 * latest usable fix in memory, while KwLocation mirrors each field into the "secLocation" config
 * section. init builds the client, registers a listener that replaces location only when province
 * and city are non-empty, and starts it. getLocation and getLocation4Record retry start or init
 * while no fix exists yet. KwLocation getters read the in-memory field first and fall back to the
 * stored value when it is empty or zero, so a blank KwLocation still returns the last persisted
 * position; getAreaCityCode maps the city code through an asset table and caches the result in
 * config.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrevik.base.config.ConfMgr;

import com.prisanor.App;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class KwLocationClient {
    private static final String TAG = "KwLocationClient";
    /**
     * Created lazily on the first getInstance call; all callers share it and its cached location.
     */
    private static KwLocationClient instance;
    /**
     * Null until init runs and again after release; every method that uses it checks for null
     * first.
     */
    private LocationClient locationClient = null;

    /**
     * Last fix accepted by the listener; stays null until one arrives and is not cleared by
     * release.
     */
    KwLocation location = null;

    public static KwLocationClient getInstance() {
        if (instance == null) {
            instance = new KwLocationClient();
        }
        return instance;
    }

    private void start() {
        // The isStarted guard lets the getters call this repeatedly without restarting a running
        // client.
        if(locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }
    private void stop() {
        if(locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * Returns the cached fix, or null before the first one arrives; in that case it also starts
     * the client if it exists, or builds it with the application context, so a later call may
     * succeed once the listener delivers a result.
     */
    public KwLocation getLocation() {
        if (location == null) {
        	if(locationClient!=null){
        		start();	//如果起初失败，这儿再试一次
        	}
        	else{
        		init(App.getInstance());
        	}
        }
        return location;
    }
    
    /**
     * Like getLocation, but with no fix yet it returns a new empty KwLocation instead of null; its
     * getters then read the persisted config values, giving the last stored position or empty
     * strings and zeros.
     */
    public KwLocation getLocation4Record(){
    	if (location == null) {
        	if(locationClient!=null){
        		start();	//如果起初失败，这儿再试一次
        	}
        	else{
        		init(App.getInstance());
        	}
        	return new KwLocation();
        }
        return location;
    }

    /**
     * Builds, configures and starts the client; calling it again replaces locationClient with a
     * new instance and registers a new listener.
     */
    public void init(Context ctx) {
        try {
            locationClient = new LocationClient(ctx);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // Scan span in milliseconds: 1000 * 60 * 3 = 180000, one periodic result every three
            // minutes.
            option.setScanSpan(1000 * 60 * 3);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
            option.setNeedDeviceDirect(false);//可选，设置是否需要设备方向结果
            option.setLocationNotify(false);//可选，设置是否当gps有效时按照1S/1次频率输出GPS结果
            option.setIgnoreKillProcess(true);//可选，设置stop的时候是否不杀死定位进程
            option.setIsNeedLocationDescribe(true);//可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
            option.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
            option.SetIgnoreCacheException(false);//可选，设置是否收集CRASH信息
            option.setIsNeedAltitude(false);//可选，设置定位时是否需要海拔信息
            locationClient.setLocOption(option);
            // Runs for each result the SDK delivers and is the only place that assigns location.
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (bdLocation != null) {
                        // The constructor keeps these values in memory only. The setters below
                        // write the fields to config.
                        KwLocation location2 = new KwLocation(bdLocation.getProvince(),
                                bdLocation.getCity(), bdLocation.getDistrict(),
                                bdLocation.getLatitude(), bdLocation.getLongitude());
                        // Because getProvince and getCity fall back to the stored values when the
                        // field is empty, this check only rejects a fix when both the SDK value
                        // and the persisted value are empty.
                        if(StringUtils.isEmpty(location2.getProvince()) || StringUtils.isEmpty(location2.getCity())){
                        	return;
                        } else {
                        	// Assigned before the setters run; the same object then gains country,
                        	// city code and record time, and every field is written to config.
                        	location = location2;
                        }
                        location2.setCountry(bdLocation.getCountry());
                        location2.setProvince(bdLocation.getProvince());
                        location2.setCity(bdLocation.getCity());
                        location2.setDistrict(bdLocation.getDistrict());
                        location2.setLatitude(bdLocation.getLatitude());
                        location2.setLongitude(bdLocation.getLongitude());
                        String cityCode = bdLocation.getCityCode();
                        // A missing city code or "0" is stored as an empty string, which
                        // getAreaCityCode treats as no code and answers with 0.
                        if(!StringUtils.isEmpty(cityCode)&&!"0".equals(cityCode)){
                        	location2.setCityCode(bdLocation.getCityCode());
                        }else{
                        	location2.setCityCode("");
                        }
                        // The record time lives only in config, not in a field, so every
                        // KwLocation reports the time of the latest accepted fix.
                        location2.setRecordTime(System.currentTimeMillis());
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs even when building the client failed above; start does nothing if locationClient is
        // still null.
        start();
    }

    /**
     * Stops and drops the client; the next getLocation call rebuilds it through init, and the
     * cached location is kept.
     */
    public void release() {
        stop();
        locationClient = null;
    }

    /**
     * Position whose setters write through to the secLocation config section and whose getters
     * reload empty fields from it.
     */
    public static class KwLocation {
        private String province;
        private String city;
        private String district;
        private String cityCode;
        private String country;

        private double latitude;
        private double longitude;

        public KwLocation() {
        }

        public KwLocation(String province, String city, String district, double latitude, double longitude) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.latitude = latitude;
            this.longitude = longitude;
        }
        

        /**
         * 按assets中的city_code_switch对照表把定位的城市code转换成对应的城市code，结果缓存在配置中
         */
        private int redeCityCodeSwich(String cityCode) {
            try {
                // Cache hit: the stored code matches and a non-zero area code was saved earlier;
                // setCityCode resets areaCityCode to 0 whenever the code changes, which keeps this
                // pair consistent.
                String oldCityCode = ConfMgr.getStringValue("secLocation", "cityCode", "");
                int areaCityCode = ConfMgr.getIntValue("secLocation", "areaCityCode", 0);
                if (oldCityCode.equals(cityCode) && areaCityCode!=0) {
                    return areaCityCode;
                }
                HashMap<String,String> cityCodeMap = new HashMap<String, String>();
                InputStream is = null;
                BufferedReader reader = null;
                try {
                    is = App.getInstance().getResources().getAssets().open("city_code_switch");
                    reader = new BufferedReader(new InputStreamReader(is));
                    String content = null;
                    try {
                        while ((content = reader.readLine()) != null) {
                            String[] array = content.split(",");
                            if (array.length == 2) {
                                cityCodeMap.put(array[1], array[0]);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // A code absent from the table gives null, and Integer.valueOf(null) throws
                    // NumberFormatException, so unknown codes return 0; neither that nor a zero
                    // result is cached.
                    int switchCode =  Integer.valueOf(cityCodeMap.get(cityCode));
                    if(switchCode!=0){
                        ConfMgr.setIntValue("secLocation", "areaCityCode", switchCode, false);
                        return switchCode;
                    }
                } catch (NumberFormatException e) {
                    return 0;
                }
                return 0;
            } catch (Throwable e) {
            	// Any other Throwable is rethrown unchanged through reThrow, so checked exceptions
            	// escape without a throws clause.
            	throw reThrow(e);
            }
        }

        /**
         * Two locations match when their province-city-district strings are equal, built through
         * the getters so stored values fill empty fields; coordinates and city code are ignored.
         */
        public boolean equalLocation(Object object) {
            if (object == null || !(object instanceof KwLocation)) {
                return false;
            }
            KwLocation location = (KwLocation)object;
            String local1 = getProvince() + "-" + getCity() + "-" + getDistrict();
            String local2 = location.getProvince() + "-" + location.getCity() + "-" + location.getDistrict();
            return local1.equals(local2);
        }
        
        /**
         * Returns 0 when neither the field nor config holds a city code, otherwise the mapped code
         * from redeCityCodeSwich.
         */
        public int getAreaCityCode(){
            if(TextUtils.isEmpty(cityCode)){
                cityCode = ConfMgr.getStringValue("secLocation", "cityCode", "");
            }
            if(TextUtils.isEmpty(cityCode)){
                return 0;
            }
            return redeCityCodeSwich(cityCode);
        }

        public String getCity() {
            if (TextUtils.isEmpty(city)) {
                city = ConfMgr.getStringValue("secLocation", "city", city);
            }
            return city;
        }

        public String getCityCode() {
            if(TextUtils.isEmpty(cityCode)){
                cityCode = ConfMgr.getStringValue("secLocation", "cityCode", "");
            }
            return cityCode;
        }

        public String getCountry() {
            if(TextUtils.isEmpty(country)){
                country = ConfMgr.getStringValue("secLocation","country", "");
            }
            return country;
        }

        public String getDistrict() {
            if (TextUtils.isEmpty(district)) {
                district = ConfMgr.getStringValue("secLocation", "district", "");
            }
            return district;
        }

        public double getLatitude() {
            // Zero counts as unset, so a coordinate of exactly 0 is replaced by the stored string
            // parsed with Double.valueOf.
            if (latitude == 0) {
                latitude = Double.valueOf(ConfMgr.getStringValue("secLocation", "latitude", "0"));
            }
            return latitude;
        }

        public double getLongitude() {
            if (longitude == 0) {
                longitude = Double.valueOf(ConfMgr.getStringValue("secLocation", "longitude", "0"));
            }
            return longitude;
        }

        public String getProvince() {
            if (TextUtils.isEmpty(province)) {
                province = ConfMgr.getStringValue("secLocation", "province", "");
            }
            return province;
        }

        public long getRecordTime() {
            return ConfMgr.getLongValue("secLocation", "recordTime", 0L);
        }

        public void setCity(String city) {
            this.city = city;
            ConfMgr.setStringValue("secLocation", "city", city, false);
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
            // Clearing areaCityCode invalidates the cached mapping in redeCityCodeSwich; it must
            // happen before the store below, because the comparison reads the previously stored
            // code.
            if (!ConfMgr.getStringValue("secLocation", "cityCode", "").equals(cityCode)) {
                ConfMgr.setIntValue("secLocation", "areaCityCode", 0, false);
            }
            ConfMgr.setStringValue("secLocation", "cityCode", cityCode, false);
        }

        public void setCountry(String country) {
            this.country = country;
            ConfMgr.setStringValue("secLocation", "country", country, false);
        }

        public void setDistrict(String district) {
            this.district = district;
            ConfMgr.setStringValue("secLocation", "district", district, false);
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
            ConfMgr.setStringValue("secLocation", "latitude", String.valueOf(latitude), false);
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
            ConfMgr.setStringValue("secLocation", "longitude", String.valueOf(longitude), false);
        }

        public void setProvince(String province) {
            this.province = province;
            ConfMgr.setStringValue("secLocation", "province", province, false);
        }

        public void setRecordTime(long recordTime) {
            ConfMgr.setLongValue("secLocation", "recordTime", recordTime, false);
        }

        // 不经声明地重新抛出任意异常
        private static <T extends Throwable> RuntimeException reThrow(Throwable thrown) throws T {
            // The unchecked cast to T lets a checked Throwable be thrown as if unchecked; the
            // method never returns normally, and its RuntimeException return type only lets
            // callers write throw reThrow(e).
            throw (T) thrown;
        }
    }

    /**
     * Asks the SDK for an immediate result and returns its status code, or -1 when the client has
     * not been built or was released.
     */
    public int requestLocation() {
        if(locationClient != null) {
            return locationClient.requestLocation();
        }
        return -1;
    }

}
