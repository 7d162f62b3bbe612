package cn.zenrevik.service.downloader.antistealing;

import cn.zenrevik.core.messagemgr.MessageManager;

/**
 * Delivers a cached answer on the handler thread, unless the request it was meant for has been
 * cancelled or replaced since.
 */
final class AntiStealing$3 extends MessageManager.Runner {
    final AntiStealing stealing;
    final int requestId;
    final AntiStealing.CacheItem item;

    AntiStealing$3(AntiStealing stealing, int requestId, AntiStealing.CacheItem item) {
        this.stealing = stealing;
        this.requestId = requestId;
        this.item = item;
    }

    @Override
    public void call() {
        if (stealing.requestId == requestId) {
            AntiStealing.access$4900(stealing, item.result);
        }
    }
}
