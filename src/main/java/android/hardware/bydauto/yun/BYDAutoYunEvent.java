/*
 * Byte-buffer event subclass whose constructor and getter both throw RuntimeException.
 */
package android.hardware.bydauto.yun;

import android.hardware.bydauto.BYDAutoEvent;

public class BYDAutoYunEvent extends BYDAutoEvent {
    public BYDAutoYunEvent(int deviceType, int eventType, byte[] bufferData, Object extra) {
        // Java requires the superclass constructor call to come before the throw.
        super(0, 0, 0);
        throw new RuntimeException("Stub!");
    }

    @Override
    public byte[] getBufferData() { throw new RuntimeException("Stub!"); }
}
