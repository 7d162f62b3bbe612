package cn.zenrevik.mod.upgrade;

/**
 * Entry of the update check: the server config's "NewestSoft" section is compared with this
 * version once the config update finishes (UpgradeManagerImpl).
 */
public final class UpgradeManager {
    private static UpgradeManagerImpl impl;

    private UpgradeManager() {
    }

    public static synchronized void checkUpgrade() {
        impl().start();
    }

    /** From the about page: tells the user at once whether a newer version is known. */
    public static synchronized void checkUpdateManually() {
        impl().start();
        impl().checkUpdateManually();
    }

    private static UpgradeManagerImpl impl() {
        if (impl == null) {
            impl = new UpgradeManagerImpl();
        }
        return impl;
    }
}
