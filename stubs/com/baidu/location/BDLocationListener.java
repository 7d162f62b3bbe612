// Stand-in for the location SDK's result listener (the SDK is not available here).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
