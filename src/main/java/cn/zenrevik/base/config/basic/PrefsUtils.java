/*
 * Reads and writes single values in one private SharedPreferences file. Each load falls back to
 * the caller's default when the key is missing or holds a value of another type.
 */
package cn.zenrevik.base.config.basic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences file, where settings were kept before the key-value store.
 */
public class PrefsUtils {
    private static final String PREFS_NAME = "kwcar_prefs";

    private static SharedPreferences prefs(Context context) {
        // Each call fetches the file by name; Android returns the same SharedPreferences object
        // for a given name within the process.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int loadPrefInt(Context context, String key, int defValue) {
        try {
            return prefs(context).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static long loadPrefLong(Context context, String key, long defValue) {
        try {
            return prefs(context).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static String loadPrefString(Context context, String key, String defValue) {
        try {
            return prefs(context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean loadPrefBoolean(Context context, String key, boolean defValue) {
        try {
            return prefs(context).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return loadPrefBoolean(context, key, defValue);
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        // commit writes to disk synchronously, blocking the calling thread, and returns whether
        // the write succeeded.
        return prefs(context).edit().putBoolean(key, value).commit();
    }
}
