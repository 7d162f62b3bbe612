package cn.zenrevik.mod.mvcache.db;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * mv在线缓存下载管理
 */
public interface IMVCacheDownloadMgr extends IModuleBase {
}
