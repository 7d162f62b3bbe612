package cn.zenrevik.mod.localmgr;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ILocalMgrObserver;

import java.util.ArrayList;

/**
 * Tells OBSERVER_LOCAL that a scan ended: status 1 when cancelled, the songs looked at, the songs
 * added and the songs themselves.
 */
final class LocalMgrImpl$5 extends MessageManager.Caller<ILocalMgrObserver> {
    final LocalMgrImpl impl;
    final boolean cancelled;
    final int total;
    final int failed;
    final ArrayList musics;

    LocalMgrImpl$5(LocalMgrImpl impl, boolean cancelled, int total, int failed, ArrayList musics) {
        this.impl = impl;
        this.cancelled = cancelled;
        this.total = total;
        this.failed = failed;
        this.musics = musics;
    }

    @Override
    public void call() {
        ob.ILocalMgrObserver_OnFinished(cancelled ? 1 : 0, total, musics.size(), musics);
    }
}
