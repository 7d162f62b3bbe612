package cn.zenrevik.base.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST requests whose answer is a JSON object.
 */
public class RequestUtils {
    private static final int TIMEOUT = 10000;

    public interface TSNetworkCallBack {
        void onFail(String msg);

        void onSuccess(JSONObject jsonObject) throws JSONException;
    }

    /**
     * POSTs data to url in the background. onMainThread: call back on the main thread instead of
     * the request thread; retry: one more attempt when the first fails. Any failure (network,
     * status, not a JSON object, or an exception of onSuccess) ends in onFail.
     */
    public static void asyncPost(final String url, final byte[] data, final TSNetworkCallBack callBack,
                                 final boolean onMainThread, final boolean retry) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult result = new HttpSession(TIMEOUT).post(url, data);
                if (!result.isSuccess() && retry) {
                    result = new HttpSession(TIMEOUT).post(url, data);
                }
                final HttpResult res = result;
                Runnable report = new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        String body = res.getUtf8String();
                        if (body == null) {
                            callBack.onFail(res.error != null ? String.valueOf(res.error) : "http " + res.statusCode);
                            return;
                        }
                        try {
                            callBack.onSuccess(new JSONObject(body));
                        } catch (Exception e) {
                            callBack.onFail(String.valueOf(e));
                        }
                    }
                };
                if (onMainThread) {
                    new Handler(Looper.getMainLooper()).post(report);
                } else {
                    report.run();
                }
            }
        }, "RequestUtils").start();
    }
}
