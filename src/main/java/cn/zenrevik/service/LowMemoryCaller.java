package cn.zenrevik.service;

import cn.zenrevik.core.messagemgr.MessageManager;

/**
 * The system's low-memory notice, for the service's own app observer (the caller's type picks it
 * out among the OBSERVER_APP observers).
 */
final class LowMemoryCaller extends MessageManager.Caller<AppObserver> {

    LowMemoryCaller(MainService service) {
    }

    @Override
    public void call() {
        ob.onLowMemory();
    }
}
