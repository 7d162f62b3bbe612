/*
 * Declares a BYDAutoEvent subtype built only from a byte array; its constructor and getBufferData
 * both throw RuntimeException.
 */
package android.hardware.bydauto.gb;

import android.hardware.bydauto.BYDAutoEvent;

public class BYDAutoGBEvent extends BYDAutoEvent {
    public BYDAutoGBEvent(int deviceType, int eventType, byte[] data, Object other){
        super(0,0,0);
        throw new RuntimeException("Stub!");
    }

    @Override
    public byte[] getBufferData(){
        throw new RuntimeException("Stub!");
    }
}
