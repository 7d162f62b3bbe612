// Stand-in for the location SDK's request options (the SDK is not available here). The stand-in
// client uses the scan span and whether an address is wanted; the other settings are kept as given.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType;
    int scanSpan;
    boolean needAddress, needDescribe, needDirect, notify, ignoreKill, needPoi, ignoreCacheException,
            needAltitude;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes while started; below 1000 means one fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        needDescribe = need;
    }

    public void setNeedDeviceDirect(boolean need) {
        needDirect = need;
    }

    public void setLocationNotify(boolean notify) {
        this.notify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKill = ignore;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        needPoi = need;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        ignoreCacheException = ignore;
    }

    public void setIsNeedAltitude(boolean need) {
        needAltitude = need;
    }
}
