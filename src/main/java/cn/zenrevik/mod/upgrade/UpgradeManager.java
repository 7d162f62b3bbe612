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
        if (impl == null) {
            impl = new UpgradeManagerImpl();
        }
        impl.start();
    }
}
