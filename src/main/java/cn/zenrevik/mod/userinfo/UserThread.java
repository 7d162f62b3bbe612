package cn.zenrevik.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;

/**
 * Background job of a sign-in request: GETs url and hands the reply body (null when the request
 * failed) to the handler, on the job's own thread.
 */
public class UserThread implements Runnable {
    /** Reads a sign-in reply (LoginResultHandler, LogoutResultHandler). */
    public interface ResultHandler {
        void handleResult(String result);
    }

    private final HttpSession session;
    private final String url;
    private final ResultHandler handler;

    /** session may be null: the job then makes its own (20 s timeout). */
    public UserThread(HttpSession session, String url, ResultHandler handler) {
        this.session = session;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        HttpResult result = (session != null ? session : new HttpSession(20000L)).get(url);
        LogMgr.d("UserThread", "status " + result.statusCode + " for " + url);
        if (handler != null) {
            handler.handleResult(result.isSuccess() ? result.getUtf8String() : null);
        }
    }
}
