package cn.zenrevik.mod.mvcache;

import cn.zenrevik.base.util.DirUtils;

/**
 * mv在线缓存管理: MVs watched online leave their cache in the MV cache folder; what is there from
 * an earlier run is dropped when the module starts.
 */
public class MVCacheMgrImpl implements IMVCacheMgr {
    @Override
    public void init() {
        DirUtils.deleteFiles(DirUtils.MVCACHE);
    }

    @Override
    public void release() {
    }
}
