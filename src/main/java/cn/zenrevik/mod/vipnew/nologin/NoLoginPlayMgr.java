/*
 * Asks a server for a temporary user and reports the outcome to a listener. requestTempUser builds
 * the request address from app and device fields on the calling thread, then hands it to a
 * TempUserRequest on the NET thread pool. The answer returns to the main thread, where
 * handleTempUserResponse parses the JSON, saves vid and vSid in ConfMgr on success, and calls
 * onSuccess or onFail with the caller's type string. The manager holds no request state, so any
 * number of requests can be in flight at once.
 */
package cn.zenrevik.mod.vipnew.nologin;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.ui.urlmanage.KSingUrlManagerUtils;

import com.prisanor.App;

import org.json.JSONException;
import org.json.JSONObject;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.core.messagemgr.MessageManager;

public class NoLoginPlayMgr {
	private static NoLoginPlayMgr instance;

	/** Hears whether a temporary user was given; type is the one passed to requestTempUser. */
	public interface CallBackTempUserInfoListener {
		void onSuccess(String type);

		void onFail(String type);
	}

    /**
     * Lazily creates the one shared instance on first call.
     */
    public static NoLoginPlayMgr getInstance() {
        if (instance == null) {
            instance = new NoLoginPlayMgr();
        }
        return instance;
    }
	
	/**
	 * Appends app and device fields to sb as &-joined query pairs and returns the whole builder
	 * text, so anything the caller already put in sb stays in front. An empty app uid is sent as
	 * dev_id=0, and spaces are stripped from the device model, so "A B 1" goes out as "AB1".
	 */
	private String buildLoginParams(StringBuilder sb) {
        sb.append("&src=" + DeviceUtils.INSTALL_SOURCE);
        sb.append("&" + "packageName=");
        sb.append(DeviceUtils.PACKAGE_NAME);
        sb.append("&" + "packageSign=");
        sb.append(DeviceUtils.SIGN);
        sb.append("&" + "version=" + DeviceUtils.VERSION_CODE);
        sb.append("&" + "dev_id=");
        String uauid = App.getAppUid();
        sb.append(TextUtils.isEmpty(uauid) ? "0" : uauid);
        sb.append("&" + "dev_name=" + DeviceUtils.VERSION_NAME);
        sb.append("&" + "devType=");
        if (android.os.Build.MODEL.contains(" ")) {
            sb.append(android.os.Build.MODEL.replaceAll(" ", "").trim());
        } else {
            sb.append(android.os.Build.MODEL);
        }
        sb.append("&" + "sx=");
        sb.append(DeviceUtils.getKsingSecretKey());
        sb.append("&" + "from=android");
        sb.append("&" + "devResolution=");
        //设备分辨率
        sb.append(DeviceUtils.WIDTH + "*" + DeviceUtils.HEIGHT);
        return sb.toString();
    }
	
	/**
	 * Starts the query with the version name, completes it through buildLoginParams, and passes
	 * the query bytes with the base address to KSingUrlManagerUtils.createUrl; the finished
	 * address is logged before it is returned.
	 */
	private String buildTempUserUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("&dev_name=");
        //app版本号
        sb.append(DeviceUtils.VERSION_NAME);
        String url = KSingUrlManagerUtils.createUrl("http://ar.i.music.example/US_NEW/app/vuser?f=ar&q=",
                buildLoginParams(sb).getBytes());
		LogMgr.log("NologinPayMgr", "TEMP_URL:" + url);
        return url;
    }
	
	/**
	 * Only the network fetch runs on the pool; the listener is told later, on the main thread.
	 */
	public void requestTempUser(final CallBackTempUserInfoListener listener, final String type) {
        final String url = buildTempUserUrl();
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new TempUserRequest(this, url, listener, type));
    }
	
	/**
	 * Only result "succ" counts as success: its vid and vSid are saved under temporary_pay_uid and
	 * temporary_pay_sid before onSuccess. A "fail" result, any other result and JSON that will not
	 * parse all end in onFail. listener must not be null, since it is called directly.
	 */
	final void handleTempUserResponse(final CallBackTempUserInfoListener listener, final String type, String rawResult) {
        try {
			JSONObject reslove = new JSONObject(rawResult);
            String result = reslove.optString("result");
            if ("fail".equals(result)) {
                reslove.optString("status");
            } else if ("succ".equals(result)) {
					int vid = reslove.optInt("vid");
					String vSid = reslove.optString("vSid");
					ConfMgr.setIntValue("", "temporary_pay_uid", vid, false);
					ConfMgr.setStringValue("", "temporary_pay_sid", vSid, false);
					listener.onSuccess(type);
					return;
            } else {
				LogMgr.log("NologinPayMgr", "获取虚拟id解析异常："+ rawResult);
			}
			listener.onFail(type);
        } catch (JSONException e) {
			e.printStackTrace();
			listener.onFail(type);
        }
    }

    /**
     * Fetches the temporary user off the main thread; the answer is read, and the listener told, on
     * the main thread. A failed request is a failure of type.
     */
    static final class TempUserRequest implements Runnable {
        /**
         * The request's inputs, captured so both the background fetch and the later main-thread
         * step can use them.
         */
        final NoLoginPlayMgr mgr;
        final String url;
        final NoLoginPlayMgr.CallBackTempUserInfoListener listener;
        final String type;

        TempUserRequest(NoLoginPlayMgr mgr, String url, NoLoginPlayMgr.CallBackTempUserInfoListener listener, String type) {
            this.mgr = mgr;
            this.url = url;
            this.listener = listener;
            this.type = type;
        }

        @Override
        public void run() {
            HttpResult result = new HttpSession(10000).get(url);
            // A null result or one that is not a success leaves body null, which the main-thread
            // step turns into onFail without any parsing.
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
}
