package cn.zenrevik.mod.list;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * Keeps the account's lists (favourites, user and PC lists) in step with the cloud.
 */
public interface ICloudMgr extends IModuleBase {

    /**
     * Sends one command line per list (CloudHelp) and applies the answer. A silent sync shows no
     * result toast.
     *
     * @return false when no sync was started (not logged in, or one is running)
     */
    boolean syncList(boolean silent);

    boolean isSyncing();
}
