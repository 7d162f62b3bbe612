/*
 * Search module whose only job is handing keywords to SearchHistoryUtils; init and release do
 * nothing.
 */
package cn.zenrevik.mod.search;

import cn.zenrevik.base.util.SearchHistoryUtils;

/**
 * 搜索管理器：搜索历史存在设置里（SearchHistoryUtils）
 */
public class SearchMgrImpl implements ISearchMgr {
	@Override
	public void init() {
	}

	@Override
	public void release() {
	}

	@Override
	public void addHistory(String keyword) {
		SearchHistoryUtils.add(keyword);
	}
}
