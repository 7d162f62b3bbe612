package cn.zenrevik.core.observers.ext;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.observers.IListObserver;

import java.util.List;

/**
 * IListObserver的空实现，子类只覆盖需要的回调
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
	public void IListObserver_updateMusic(String listName, List addMusics, List removeMusics) {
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
