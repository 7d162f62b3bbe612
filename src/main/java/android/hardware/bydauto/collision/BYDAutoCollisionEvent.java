/*
 * Declares the collision device's event type on top of BYDAutoEvent, with constructors taking int,
 * double or byte-array values, some also taking an extra object. Each constructor and
 * getBufferData throws RuntimeException, so none returns normally.
 */
package android.hardware.bydauto.collision;

import android.hardware.bydauto.BYDAutoEvent;

/**
 * 碰撞设备的事件（发生碰撞等）
 */
public class BYDAutoCollisionEvent extends BYDAutoEvent {
    public BYDAutoCollisionEvent(int deviceType, int eventType, int value){
    	// Java requires the super call to come first, so fixed zeros are passed before the throw.
    	super(0,0,0);
    	throw new RuntimeException("Stub!");
    }

    public BYDAutoCollisionEvent(int deviceType, int eventType, int value, Object other){
    	super(0,0,0);
    	throw new RuntimeException("Stub!");
    }

    public BYDAutoCollisionEvent(int deviceType, int eventType, double value, Object other){
    	super(0,0,0);
    	throw new RuntimeException("Stub!");
    }

    public BYDAutoCollisionEvent(int deviceType, int eventType, double value){
    	super(0,0,0);
    	throw new RuntimeException("Stub!");
    }

    public BYDAutoCollisionEvent(int deviceType, int eventType, byte[] data, Object other){
    	super(0,0,0);
    	throw new RuntimeException("Stub!");
    }

    @Override
    public byte[] getBufferData(){
    	throw new RuntimeException("Stub!");
    }
}
