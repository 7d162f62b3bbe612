package cn.zenrevik.base.config;

/**
 * Static access to the app's config store (ConfMgrImpl, created and loaded on first use). A value
 * is looked up by section and key: first in the server's config, then in the key-value store, then
 * in the old preference file. The set methods write the key-value store; with notify set, the
 * observers of OBSERVER_CONF hear of the change.
 */
public final class ConfMgr {
    private static ConfMgrImpl impl;

    /** Told when a download of the server's config ends. */
    public interface ConfUpdateObserver {
        void onConfUpdate(boolean success);
    }

    /** Told when a value was set with notify. */
    public interface ConfChangeObserver {
        void onConfChanged(String section, String key);
    }

    private static synchronized ConfMgrImpl impl() {
        if (impl == null) {
            ConfMgrImpl created = new ConfMgrImpl();
            created.init();
            impl = created;
        }
        return impl;
    }

    public static String getStringValue(String section, String key, String defValue) {
        return impl().getString(section, key, defValue);
    }

    public static String getString(String section, String key, String defValue) {
        return getStringValue(section, key, defValue);
    }

    public static int getIntValue(String section, String key, int defValue) {
        return impl().getInt(section, key, defValue);
    }

    public static int getInt(String section, String key, int defValue) {
        return getIntValue(section, key, defValue);
    }

    public static int getValue(String section, String key, int defValue) {
        return getIntValue(section, key, defValue);
    }

    public static long getLongValue(String section, String key, long defValue) {
        return impl().getLong(section, key, defValue);
    }

    public static long getValue(String section, String key, long defValue) {
        return getLongValue(section, key, defValue);
    }

    public static boolean getBooleanValue(String section, String key, boolean defValue) {
        return impl().getBoolean(section, key, defValue);
    }

    public static boolean getBoolValue(String section, String key, boolean defValue) {
        return getBooleanValue(section, key, defValue);
    }

    public static boolean setStringValue(String section, String key, String value, boolean notify) {
        return impl().putString(section, key, value, notify);
    }

    public static boolean setIntValue(String section, String key, int value, boolean notify) {
        return impl().putInt(section, key, value, notify);
    }

    public static boolean setInt(String section, String key, int value, boolean notify) {
        return setIntValue(section, key, value, notify);
    }

    public static boolean setLongValue(String section, String key, long value, boolean notify) {
        return impl().putLong(section, key, value, notify);
    }

    public static boolean setBooleanValue(String section, String key, boolean value, boolean notify) {
        return impl().putBoolean(section, key, value, notify);
    }

    public static boolean setBoolValue(String section, String key, boolean value, boolean notify) {
        return setBooleanValue(section, key, value, notify);
    }

    /** Downloads the server's config when the cached one is out of date. */
    public static void updateConfig() {
        impl().updateServerConfig();
    }
}
