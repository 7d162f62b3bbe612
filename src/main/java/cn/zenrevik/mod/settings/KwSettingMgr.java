package cn.zenrevik.mod.settings;

/**
 * The build's fixed settings (switches and defaults of this car model), read from its settings
 * file by KwSettingMgrImp. Lookups of absent keys give the caller's default.
 */
public abstract class KwSettingMgr {
    private static KwSettingMgr instance;

    public static synchronized KwSettingMgr getInstance() {
        if (instance == null) {
            instance = new KwSettingMgrImp();
        }
        return instance;
    }

    public abstract int getIntSetting(String key, int defaultValue);

    public abstract boolean getBoolSetting(String key, boolean defaultValue);

    public abstract void reloadSettings();

    /** Loads the settings file. */
    public void init() {
        reloadSettings();
    }

    public int getInt(String key, int defaultValue) {
        return getIntSetting(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return getIntSetting(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolSetting(key, defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return getBoolSetting(key, defaultValue);
    }

    public boolean getBoolValue(String key, boolean defaultValue) {
        return getBoolSetting(key, defaultValue);
    }
}
