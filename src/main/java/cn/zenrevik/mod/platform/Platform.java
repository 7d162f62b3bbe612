/*
 * Holds one storage path shared across the app through a static field, null until assigned.
 */
package cn.zenrevik.mod.platform;

public class Platform {
 
    public static String storagePath = null;
	
}
