package cn.zenrevik.service;

import cn.zenrevik.base.util.Umeng;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.p2p.JNIP2P;

import com.bumptech.glide.Glide;

/**
 * MainService's app observer: the network state goes to the p2p library, low memory clears the
 * image memory cache, and the app's exit unbinds and stops the service.
 */
class AppObserver extends cn.zenrevik.core.observers.ext.AppObserver {
    private final MainService service;

    AppObserver(MainService service) {
        this.service = service;
    }

    @Override
    public void IAppObserver_NetworkStateChanged(boolean bNetworkAvaliable, boolean bNetworkChanged) {
        if (MainService.nativeLoaded) {
            JNIP2P.enableNetwork(bNetworkAvaliable);
        }
    }

    /** Sent by LowMemoryCaller, to this observer only. */
    void onLowMemory() {
        Glide.get(service).clearMemory();
    }

    /**
     * Queued, so it runs once App has marked the exit (the service then does not bind again).
     */
    @Override
    public void IAppObserver_PrepareExitApp() {
        MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
            @Override
            public void call() {
                Umeng.onAppExit(service);
                MainService.unbindService2();
                MainService.releaseHandlers();
                service.stopForeground(true);
                service.stopSelf();
            }
        });
    }
}
