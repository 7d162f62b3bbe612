/*
 * Represents an event from the security interface of the vehicle platform, extending the shared
 * event base type. Five constructors take an event type and a value, plus data as an int, a double
 * or a byte array, with or without an extra object, and the class overrides the base buffer-data
 * accessor.
 */
package android.hardware.bydauto.security;

import android.hardware.bydauto.BYDAutoEvent;

/**
 * Event carrying data from the BYD Auto security interface.
 */
public class BYDAutoSecurityEvent extends BYDAutoEvent {
    public BYDAutoSecurityEvent(int eventType, int value, int data) {
        super(0, 0, 0);
        throw new RuntimeException("Stub!");
    }

    /**
     * Java picks among these overloads by the static type of the data argument, so an int literal
     * selects an int form rather than this double form.
     */
    public BYDAutoSecurityEvent(int eventType, int value, double data, Object extra) {
        super(0, 0, 0);
        throw new RuntimeException("Stub!");
    }

    public BYDAutoSecurityEvent(int eventType, int value, int data, Object extra) {
        super(0, 0, 0);
        throw new RuntimeException("Stub!");
    }

    public BYDAutoSecurityEvent(int eventType, int value, byte[] data, Object extra) {
        super(0, 0, 0);
        throw new RuntimeException("Stub!");
    }

    public BYDAutoSecurityEvent(int eventType, int value, double data) {
        super(0, 0, 0);
        throw new RuntimeException("Stub!");
    }

    @Override
    public byte[] getBufferData() {
        throw new RuntimeException("Stub!");
    }
}
