package cn.zenrevik.base.http;

/**
 * Callbacks of an asynchronous HttpSession request. They run on the session's worker thread, or on
 * the thread of the handler given to HttpSession.setHandler.
 */
public interface IHttpNotify {
    // headers received; totalSize is the body length, -1 when unknown
    void IHttpNotifyStart(HttpSession session, int totalSize, HttpResult result);

    // a block of the body arrived: cur bytes of total so far, the block is bytes[0..size)
    void IHttpNotifyProgress(HttpSession session, int total, int cur, byte[] bytes, int size);

    void IHttpNotifyFinish(HttpSession session, HttpResult result);

    void IHttpNotifyFailed(HttpSession session, HttpResult result);
}
