package cn.zenrevik.base.http;

/**
 * IHttpNotify that ignores every event; subclasses override the ones they need.
 */
public abstract class HttpNotify implements IHttpNotify {
    @Override
    public void IHttpNotifyStart(HttpSession session, int totalSize, HttpResult result) {
    }

    @Override
    public void IHttpNotifyProgress(HttpSession session, int total, int cur, byte[] bytes, int size) {
    }

    @Override
    public void IHttpNotifyFinish(HttpSession session, HttpResult result) {
    }

    @Override
    public void IHttpNotifyFailed(HttpSession session, HttpResult result) {
    }
}
