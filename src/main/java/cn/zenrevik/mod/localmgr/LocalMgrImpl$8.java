package cn.zenrevik.mod.localmgr;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.ListObserver;

import java.util.List;

/**
 * Follows the list manager: once the lists are loaded the local songs are taken from "local.all"
 * (and checked on disk), a song opened before that is played; a change of "local.all" makes the
 * groupings rebuild on next use.
 */
final class LocalMgrImpl$8 extends ListObserver {
    final LocalMgrImpl impl;

    LocalMgrImpl$8(LocalMgrImpl impl) {
        this.impl = impl;
    }

    @Override
    public void IListObserver_loadComplete() {
        MusicList all = ModMgr.getListMgr().getList("local.all");
        impl.allMusicList = all;
        markStale();
        if (all != null) {
            LocalMgrImpl.processMusicsAsync(impl, all.toList());
        }
        Music pending = impl.pendingMusic;
        if (pending != null && all != null) {
            impl.pendingMusic = null;
            ModMgr.getListMgr().insertMusic("local.all", pending);
            PlayMusicHelper.playMusiclist(all, all.indexOfSameMusic(pending));
        }
    }

    @Override
    public void IListObserver_updateMusic(String name, List removed, List inserted) {
        if ("local.all".equals(name)) {
            markStale();
        }
    }

    private void markStale() {
        impl.artistListBuilt = false;
        impl.pathListBuilt = false;
        impl.diskListBuilt = false;
    }
}
