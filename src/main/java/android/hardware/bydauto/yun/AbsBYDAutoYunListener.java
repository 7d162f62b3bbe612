/*
 * Abstract base for IBYDAutoListener callbacks; every constructor and method body throws
 * RuntimeException, so creating a subclass instance or calling any member here fails at run time.
 */
package android.hardware.bydauto.yun;

import android.hardware.IBYDAutoEvent;
import android.hardware.IBYDAutoListener;
import android.hardware.bydauto.BYDAutoEventValue;

public abstract class AbsBYDAutoYunListener implements IBYDAutoListener {
    protected static final String TAG = "AbsBYDAutoYunListener";

    public AbsBYDAutoYunListener() { throw new RuntimeException("Stub!"); }

    /**
     * Declared final, so subclasses cannot override this callback; the other callbacks stay
     * overridable.
     */
    @Override
    public final void onDataChanged(IBYDAutoEvent event) { throw new RuntimeException("Stub!"); }

    @Override
    public void onDataEventChanged(int deviceType, BYDAutoEventValue eventData) { throw new RuntimeException("Stub!"); }

    public void onWholeFrameDataChanged(byte[] data) { throw new RuntimeException("Stub!"); }

    public void onNeedRendRegisterTable(int tableNo) { throw new RuntimeException("Stub!"); }

    @Override
    public void onError(int deviceType, String msg) { throw new RuntimeException("Stub!"); }
}
