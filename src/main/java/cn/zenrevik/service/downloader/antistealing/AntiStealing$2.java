package cn.zenrevik.service.downloader.antistealing;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;

/**
 * Registers the shared network observer; posted to the main thread by the first instance.
 */
final class AntiStealing$2 extends MessageManager.Runner {
    final AntiStealing stealing;

    AntiStealing$2(AntiStealing stealing) {
        this.stealing = stealing;
    }

    @Override
    public void call() {
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_APP, AntiStealing.appObserver);
    }
}
