package cn.zenrevik.autosdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the SDK for other apps on the car: binding to it returns the IAutoSdkAidlInterface.
 */
public class AutoSdkService extends Service {
    private final AutoSdkAidlImpl binder = new AutoSdkAidlImpl();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
