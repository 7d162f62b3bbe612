package cn.zenrevik.mod.localmgr;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IListObserver;

import java.util.ArrayList;

/**
 * Tells the list observers that the local songs changed, so the groupings on screen reload.
 */
final class LocalMgrImpl$7 extends MessageManager.Caller<IListObserver> {
    final LocalMgrImpl impl;

    LocalMgrImpl$7(LocalMgrImpl impl) {
        this.impl = impl;
    }

    @Override
    public void call() {
        ob.IListObserver_updateMusic("local.all", new ArrayList<Music>(), new ArrayList<Music>());
    }
}
