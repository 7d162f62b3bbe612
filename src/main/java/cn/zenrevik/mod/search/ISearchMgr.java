/*
 * Search module contract; addHistory records a keyword the user searched for.
 */
package cn.zenrevik.mod.search;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * 搜索管理器
 */
public interface ISearchMgr extends IModuleBase {
	void addHistory(String keyword);
}
