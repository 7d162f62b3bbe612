package android.provider;

import android.net.Uri;

public class CarSettings {

    /**
     * Because this is a compile-time constant false, the compiler can drop any if (DEBUG) block in
     * callers compiled against it.
     */
    public static final boolean DEBUG = false;
    public static final String TAG = "CarSettings";
    public static final String USERS_TABLE_NAME = "carsettings";
    /**
     * These are compile-time constants, so their values are copied into callers' class files. A
     * changed value reaches a caller only after that caller is recompiled.
     */
    public static final int DATABASE_VERSION = 108;
    public static final String DATABASE_NAME = "CarSettings.db";
    public static final String AUTHORITY = "carsettings";

    public CarSettings() { throw new RuntimeException("Stub!"); }

    public static Uri getUriFor(Uri uri, String str) { throw new RuntimeException("Stub!"); }
}
