package cn.zenrevik.service.downloader.antistealing;

/**
 * A cached answer of the URL service, stamped with the time it was stored.
 */
final class AntiStealing$CacheItem {
    long time;
    AntiStealing$AntiStealingResult result;
}
