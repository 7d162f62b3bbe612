package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

import java.util.List;

/**
 * 歌单列表的观察者（OBSERVER_LIST）
 */
public interface IListObserver extends IObserverBase {
	//开始加载列表
	void IListObserver_startLoad();

	//列表加载完成
	void IListObserver_loadComplete();

	//列表初始化完成
	void IListObserver_initComplete();

	//新建列表
	void IListObserver_insertList(String listName);

	//列表数量超出上限
	void IListObserver_insertOverflow(String listName);

	//删除列表
	void IListObserver_deleteList(String listName);

	//列表改名
	void IListObserver_changeName(String oldName, String newName);

	//列表中的歌曲变化
	void IListObserver_updateMusic(String listName, List removedMusics, List insertedMusics);
}
