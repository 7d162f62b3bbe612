/*
 * Implements IBYDAutoListener as an abstract base that adds two int hooks and one byte-array hook
 * to the interface callbacks. The constructor and every method throw RuntimeException, so a
 * subclass instance cannot be constructed and no callback completes.
 */
package android.hardware.bydauto.gb;

import android.hardware.IBYDAutoEvent;
import android.hardware.IBYDAutoListener;
import android.hardware.bydauto.BYDAutoEventValue;

/**
 * 国标广播监听器
 */
public abstract class AbsBYDAutoGBListener implements IBYDAutoListener {
    protected static final String TAG = "AbsBYDAutoGBListener";

    public AbsBYDAutoGBListener(){
        throw new RuntimeException("Stub!");
    }

    @Override
    public final void onDataChanged(IBYDAutoEvent aBYDAutoEvent){
        throw new RuntimeException("Stub!");
    }

    @Override
    public void onDataEventChanged(int eventType, BYDAutoEventValue value) {
        throw new RuntimeException("Stub!");

    }

    @Override
    public void onError(int errorCode, String message) {
        throw new RuntimeException("Stub!");
    }

    public void onNeedRendRegisterTable(int value){
        throw new RuntimeException("Stub!");
    }

    public void onTempMeterPercentAlarmChanged(int value){
        throw new RuntimeException("Stub!");
    }

    public void onWholeFrameDataChanged(byte[] data){
        throw new RuntimeException("Stub!");
    }
}
