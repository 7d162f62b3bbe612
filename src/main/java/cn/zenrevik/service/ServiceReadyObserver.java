package cn.zenrevik.service;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IAppObserver;

/**
 * Sent when the service connection is up and its play and download threads exist: the app's init
 * has finished (the splash and the play control wait for this).
 */
final class ServiceReadyObserver extends MessageManager.Caller<IAppObserver> {

    ServiceReadyObserver(MainService.KwServiceConnection connection) {
    }

    @Override
    public void call() {
        ob.IAppObserver_InitFinished();
    }
}
