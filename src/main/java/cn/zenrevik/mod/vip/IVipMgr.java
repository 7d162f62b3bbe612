package cn.zenrevik.mod.vip;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * vip管理器
 */
public interface IVipMgr extends IModuleBase {
}
