// Stand-in for the car framework's bodywork device (the vendor framework is not available here).
// There is no vehicle behind it: the VIN is empty and the power level never changes, so registered
// listeners are only kept until they are unregistered.
package android.hardware.bydauto.bodywork;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public class BYDAutoBodyworkDevice {
    private static BYDAutoBodyworkDevice instance;

    private final CopyOnWriteArrayList<AbsBYDAutoBodyworkListener> listeners = new CopyOnWriteArrayList<>();

    private BYDAutoBodyworkDevice() {
    }

    public static synchronized BYDAutoBodyworkDevice getInstance(Context context) {
        if (instance == null) {
            instance = new BYDAutoBodyworkDevice();
        }
        return instance;
    }

    /** Vehicle identification number; empty, as no vehicle is attached. */
    public String getAutoVIN() {
        return "";
    }

    public void registerListener(AbsBYDAutoBodyworkListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregisterListener(AbsBYDAutoBodyworkListener listener) {
        listeners.remove(listener);
    }
}
