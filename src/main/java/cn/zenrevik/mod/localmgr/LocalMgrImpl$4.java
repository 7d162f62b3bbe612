package cn.zenrevik.mod.localmgr;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;

import java.util.ArrayList;

/**
 * On the main thread after a scan: the new songs join "local.all" (and the stored list the scan
 * was for), in the order the user chose, and the groupings are rebuilt on next use.
 */
final class LocalMgrImpl$4 extends MessageManager.Runner {
    final LocalMgrImpl impl;
    final ArrayList musics;

    LocalMgrImpl$4(LocalMgrImpl impl, ArrayList musics) {
        this.impl = impl;
        this.musics = musics;
    }

    @Override
    public void call() {
        if (musics.isEmpty()) {
            return;
        }
        for (Object o : musics) {
            ((Music) o).localFileState = Music.LocalFileState.EXIST;
        }
        ModMgr.getListMgr().insertMusic("local.all", new ArrayList<Music>(musics));
        ModMgr.getListMgr().sortList("local.all", impl.getSortComparator());
        if (impl.scanTargetList != null && impl.scanTargetList.getType() != ListType.LIST_LOCAL_ALL) {
            ModMgr.getListMgr().insertMusic(impl.scanTargetList.getName(), new ArrayList<Music>(musics));
        }
        impl.allMusicList = ModMgr.getListMgr().getList("local.all");
        impl.artistListBuilt = false;
        impl.pathListBuilt = false;
        impl.diskListBuilt = false;
    }
}
