package cn.zenrevik.mod.vipnew.nologin;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.core.messagemgr.MessageManager;

/**
 * Fetches the temporary user off the main thread; the answer is read, and the listener told, on
 * the main thread. A failed request is a failure of type.
 */
final class NoLoginPlayMgr$1 implements Runnable {
    final NoLoginPlayMgr mgr;
    final String url;
    final NoLoginPlayMgr.CallBackTempUserInfoListener listener;
    final String type;

    NoLoginPlayMgr$1(NoLoginPlayMgr mgr, String url, NoLoginPlayMgr.CallBackTempUserInfoListener listener, String type) {
        this.mgr = mgr;
        this.url = url;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void run() {
        HttpResult result = new HttpSession(10000).get(url);
        final String body = result != null && result.isSuccess() ? result.getUtf8String() : null;
        MessageManager.getInstance().postNowMain(new Runnable() {
            @Override
            public void run() {
                if (body == null) {
                    listener.onFail(type);
                } else {
                    mgr.handleTempUserResponse(listener, type, body);
                }
            }
        });
    }
}
