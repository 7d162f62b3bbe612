package cn.zenrevik.service.downloader.antistealing;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;

import java.io.UnsupportedEncodingException;

/**
 * The retry transport of the URL request: the same address asked again on a connection of its
 * own, made from a worker thread and waited for there (through the app's HttpSession, so the host
 * setting applies). The answer (decoded GBK) is handed to the listener on the handler's thread.
 */
public final class AntiStealingTCPProxy {
    private static final int TIMEOUT = 10000;
    private final ThreadMessageHandler handler;
    private final OnFinishedListener owner;
    private volatile HttpSession session;
    private volatile boolean cancelled;

    public AntiStealingTCPProxy(ThreadMessageHandler handler, OnFinishedListener listener) {
        this.handler = handler;
        this.owner = listener;
    }

    /** listener null: the one given at construction hears. */
    public void request(final String url, OnFinishedListener listener) {
        final OnFinishedListener to = listener != null ? listener : owner;
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                HttpSession s = new HttpSession(TIMEOUT);
                session = s;
                HttpResult r = s.get(url);
                String text = null;
                if (r.isOk() && r.data != null) {
                    try {
                        text = new String(r.data, "gbk");
                    } catch (UnsupportedEncodingException ignored) {
                    }
                }
                final boolean ok = text != null;
                final String body = text;
                final int code = r.statusCode;
                final String info = r.error != null ? String.valueOf(r.error) : r.message;
                MessageManager.getInstance().postNow(handler.getHandler(), new MessageManager.Runner() {
                    @Override
                    public void call() {
                        if (!cancelled) {
                            to.onAntiStealingTCPProxyFinished(url, ok, body, code, info);
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
        HttpSession s = session;
        if (s != null) {
            s.cancel();
        }
    }

    /**
     * Hears how a request of AntiStealingTCPProxy ended: succ with the answer text, or the failure's
     * status code and message.
     */
    public interface OnFinishedListener {
        void onAntiStealingTCPProxyFinished(String url, boolean succ, String result, int code, String info);
    }
}
