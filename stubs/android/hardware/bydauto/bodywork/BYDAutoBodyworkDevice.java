// Stand-in for the car framework's bodywork device (the vendor framework is not available here).
// There is no vehicle behind it: a test or the launcher plays the car, setting the VIN (empty until
// then) and raising power-level changes to the registered listeners.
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

    private volatile String vin = "";

    /** Vehicle identification number. */
    public String getAutoVIN() {
        return vin;
    }

    public void setAutoVIN(String vin) {
        this.vin = vin == null ? "" : vin;
    }

    /** The car's power level changes (0 is off): every registered listener hears it. */
    public void setPowerLevel(int level) {
        for (AbsBYDAutoBodyworkListener listener : listeners) {
            listener.onPowerLevelChanged(level);
        }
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
