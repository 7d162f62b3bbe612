package cn.zenrevik.service.downloader.antistealing;

/**
 * Hears how a request of AntiStealingTCPProxy ended: succ with the answer text, or the failure's
 * status code and message.
 */
public interface AntiStealingTCPProxy$OnFinishedListener {
    void onAntiStealingTCPProxyFinished(String url, boolean succ, String result, int code, String info);
}
