package cn.zenrevik.mod.mvcache.db;

/**
 * mv在线缓存下载管理. The online MV plays stream straight from their address (the MV player asks
 * MVAntistealing for it), so this module holds no task of its own.
 */
public class MVCacheDownloadMgrImpl implements IMVCacheDownloadMgr {
    @Override
    public void init() {
    }

    @Override
    public void release() {
    }
}
