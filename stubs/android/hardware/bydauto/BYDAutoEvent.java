// Stand-in for the car framework's base device event (the vendor framework is not available here).
// The event classes of the first commit extend it and replace getBufferData().
package android.hardware.bydauto;

import android.hardware.IBYDAutoEvent;

public class BYDAutoEvent implements IBYDAutoEvent {
    protected final int device, eventType, value;

    public BYDAutoEvent(int device, int eventType, int value) {
        this.device = device;
        this.eventType = eventType;
        this.value = value;
    }

    /** A plain value event carries no buffer. */
    public byte[] getBufferData() {
        return null;
    }
}
