// Stand-in for the car framework's device listener interface (vendor framework classes are not
// available here). The abstract listeners under android.hardware.bydauto implement it.
package android.hardware;

import android.hardware.bydauto.BYDAutoEventValue;

public interface IBYDAutoListener {
    void onDataChanged(IBYDAutoEvent event);

    void onDataEventChanged(int eventType, BYDAutoEventValue value);

    void onError(int errorCode, String message);
}
