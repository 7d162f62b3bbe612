/*
 * Empty base for list observers. Its only non-empty callback, IListObserver_updateMusic, turns a
 * per-list song change into two narrower hooks. The extra methods are not in IListObserver and are
 * reached only through this type.
 */
package cn.zenrevik.core.observers.ext;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IListObserver;

import java.util.List;

/**
 * IListObserver的空实现，子类只覆盖需要的回调。A change of the songs of the player's list is handed on
 * as onListChange, one of the favourites (我喜欢听) as onFavoriteChanged for each song.
 */
public class ListObserver implements IListObserver {
	@Override
	public void IListObserver_startLoad() {
	}

	@Override
	public void IListObserver_loadComplete() {
	}

	@Override
	public void IListObserver_initComplete() {
	}

	@Override
	public void IListObserver_insertList(String listName) {
	}

	@Override
	public void IListObserver_insertOverflow(String listName) {
	}

	@Override
	public void IListObserver_deleteList(String listName) {
	}

	@Override
	public void IListObserver_changeName(String oldName, String newName) {
	}

	@Override
	public void IListObserver_updateMusic(String listName, List removedMusics, List insertedMusics) {
		// The current list is looked up on every call, so the name check uses whatever list the
		// play control holds at that moment; a null list skips onListChange.
		MusicList playing = ModMgr.getPlayControl().getCurrentList();
		if (playing != null && playing.getName().equals(listName)) {
			onListChange(playing);
		}
		// Putting the constant first keeps a null listName from failing here. Each element must be
		// a Music, and removals are reported before insertions; for example, removed [a] and
		// inserted [b, c] give a:false, b:true, c:true.
		if ("我喜欢听".equals(listName)) {
			for (Object music : removedMusics) onFavoriteChanged((Music) music, false);
			for (Object music : insertedMusics) onFavoriteChanged((Music) music, true);
		}
	}

	public void IListObserver_addMusic() {
	}

	public void onFavoriteChanged(Music music, boolean isAdd) {
	}

	public void onListChange(MusicList list) {
	}

	public void onSuccess(List firstList, List secondList, List thirdList) {
	}

	public void onFail() {
	}

	public void ListMusicAdded(int simpleListType, List<Music> musics) {
	}

	public void ListMusicDeleted(int simpleListType, List<Music> musics) {
	}

	public void ListMusicClear(int simpleListType) {
	}

	public void ListDeleted(int simpleListType) {
	}

	public void ListChanged(int simpleListType) {
	}
}
