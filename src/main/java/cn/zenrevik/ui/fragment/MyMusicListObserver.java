package cn.zenrevik.ui.fragment;

import cn.zenrevik.core.observers.IListObserver;

import java.util.List;

/**
 * Rebuilds the my-lists page when lists are loaded, added, deleted or renamed, or their songs
 * change. Events before the page has its view are dropped (update runs in onViewCreated).
 */
final class MyMusicListObserver implements IListObserver {
    final MyMusicFragment fragment;

    MyMusicListObserver(MyMusicFragment fragment) {
        this.fragment = fragment;
    }

    private void update() {
        if (fragment.getView() != null) {
            fragment.update();
        }
    }

    @Override
    public void IListObserver_startLoad() {
    }

    @Override
    public void IListObserver_loadComplete() {
        update();
    }

    @Override
    public void IListObserver_initComplete() {
        update();
    }

    @Override
    public void IListObserver_insertList(String listName) {
        update();
    }

    @Override
    public void IListObserver_insertOverflow(String listName) {
    }

    @Override
    public void IListObserver_deleteList(String listName) {
        update();
    }

    @Override
    public void IListObserver_changeName(String oldName, String newName) {
        update();
    }

    @Override
    public void IListObserver_updateMusic(String listName, List addMusics, List removeMusics) {
        update();
    }
}
