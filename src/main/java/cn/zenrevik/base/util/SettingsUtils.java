/*
 * Static wrappers over two SharedPreferences stores. The plain getters and setters use a private
 * file named by SETTINGS_PREFS_NAME, and the "Public" variants use the app's default preferences.
 * Each call looks the store up from one application context captured when the class loads. Every
 * setter writes with commit. Public int values are stored as strings, so getPublicIntSettings and
 * setPublicIntSettings must be used as a pair.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.prisanor.App;

public class SettingsUtils {

    public static final String SETTINGS_PREFS_NAME = "KwPlayerHD_Settings";
    /**
     * Captured in the static initializer, so the App instance must exist before this class is
     * first touched.
     */
    private static Context mContext = App.getInstance().getApplicationContext();

    public static boolean getBooleanSettings(String key) {
        // An absent key reads as false.
        return getBooleanSettings(key, false);
    }

    public static boolean getBooleanSettings(String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static int getIntSettings(String key) {
        // An absent key reads as 0.
        return getIntSettings(key, 0);
    }

    public static int getIntSettings(String key, int defaultValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static boolean getPublicBooleanSettings(String key) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(mContext);

        return sharedPreferences.getBoolean(key, false);
    }

    public static int getPublicIntSettings(String key) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(mContext);

        // The value is read as a string and parsed. An absent key gives "0" and so 0, and
        // non-numeric text throws NumberFormatException. A key stored with putInt makes getString
        // throw ClassCastException.
        return Integer
                .parseInt(sharedPreferences.getString(key, 0 + ""));
    }

    public static String getPublicStringSettings(String key) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(mContext);

        return sharedPreferences.getString(key, "");
    }

    public static String getStringSettings(String key) {
        // An absent key reads as "", so callers such as SearchHistoryUtils get a non-empty-safe
        // string without a null check.
        return getStringSettings(key, "");
    }

    public static String getStringSettings(String key, String defaultValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static void setBooleanSettings(String key, boolean value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
        Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(key, value);
        // commit writes synchronously on the calling thread, and its success flag is ignored; the
        // other setters do the same.
        sharedPreferencesEditor.commit();
    }

    public static void setIntSettings(String key, int value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
        Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt(key, value);
        sharedPreferencesEditor.commit();

    }

    public static void setPublicBooleanSettings(String key, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(key, value);
        sharedPreferencesEditor.commit();
    }

    public static void setPublicIntSettings(String key, int value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        Editor sharedPreferencesEditor = sharedPreferences.edit();
        // Written as text to match the parsing in getPublicIntSettings.
        sharedPreferencesEditor.putString(key, String.valueOf(value));
        sharedPreferencesEditor.commit();
    }

    public static void setPublicStringSettings(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString(key, value);
        sharedPreferencesEditor.commit();
    }

    public static void setStringSettings(String key, String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
        Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString(key, value);
        sharedPreferencesEditor.commit();
    }

}
