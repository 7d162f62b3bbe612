package cn.zenrevik.base.util;

import cn.zenrevik.base.http.HttpSession;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final String DOSOY_URL = "http://log.music.example/music.yl?type=dosoy";

    /**
     * Reports (fire and forget) that the app came to the front (show) or went to the back, with
     * the device, version and install source.
     */
    public static void dosoyRequest(boolean show) {
        String url = DOSOY_URL + "&act=" + (show ? "show" : "hide")
                + "&user=" + DeviceUtils.getDeviceId()
                + "&ver=" + DeviceUtils.VERSION_NAME
                + "&src=" + DeviceUtils.INSTALL_SOURCE
                + "&t=" + System.currentTimeMillis();
        send(new Request.Builder().url(HttpSession.hostUrl(url)).build());
    }

    /** Sends request in the background (fire and forget): the answer is closed unread. */
    public static void send(Request request) {
        HttpSession.getOkHttpClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        response.close();
                    }
                });
    }
}
