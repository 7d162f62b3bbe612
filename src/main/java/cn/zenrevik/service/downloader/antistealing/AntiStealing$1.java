package cn.zenrevik.service.downloader.antistealing;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.AppObserver;

/**
 * Signed addresses belong to the network they were asked from: when the network changes, the
 * cached answers are dropped on the thread that uses the cache.
 */
final class AntiStealing$1 extends AppObserver {
    final AntiStealing stealing;

    AntiStealing$1(AntiStealing stealing) {
        this.stealing = stealing;
    }

    @Override
    public void IAppObserver_NetworkStateChanged(boolean bNetworkAvaliable, boolean bNetworkChanged) {
        if (AntiStealing.messageHandler != null && AntiStealing.messageHandler.getHandler() != null) {
            MessageManager.getInstance().postNow(AntiStealing.messageHandler.getHandler(), new AntiStealing$1$1(this));
        } else {
            new AntiStealing$1$1(this).call();
        }
    }
}
