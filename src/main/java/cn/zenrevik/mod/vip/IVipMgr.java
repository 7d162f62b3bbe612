package cn.zenrevik.mod.vip;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * vip管理器
 */
public interface IVipMgr extends IModuleBase {
	/** Fetches the memberships of the logged-in user, or of the temporary user when logged out. */
	void fetchVipInfo();
}
