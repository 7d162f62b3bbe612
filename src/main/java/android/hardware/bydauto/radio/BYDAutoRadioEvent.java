package android.hardware.bydauto.radio;

import android.hardware.bydauto.BYDAutoEvent;

/**
 * Event carrying data from the BYD Auto radio interface.
 */
public class BYDAutoRadioEvent extends BYDAutoEvent {
    public BYDAutoRadioEvent(int eventType, int value, byte[] data, Object extra) {
        // The super call must come first; the body then always throws RuntimeException.
        super(0, 0, 0);
        throw new RuntimeException("Stub!");
    }

    @Override
    public byte[] getBufferData() {
        throw new RuntimeException("Stub!");
    }
}
