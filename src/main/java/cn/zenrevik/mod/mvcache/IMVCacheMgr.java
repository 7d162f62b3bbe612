package cn.zenrevik.mod.mvcache;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * mv在线缓存管理
 */
public interface IMVCacheMgr extends IModuleBase {
}
