package cn.zenrevik.base.log;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.HttpUtils;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends service-level log lines "TYPE:t|CODE:c|body" (code 0 = success) to the log service, and
 * writes them to the log under TAG.
 */
public final class ServiceLevelLogger {
	public static final String TAG = "ServiceLevel";
	private static final String LOG_URL = "http://log.music.example/music.yl?type=service";

	public static void sendLog(String type, String body, int code) {
		StringBuilder sb = new StringBuilder("TYPE:").append(type).append("|CODE:").append(code);
		if (body != null && body.length() > 0) {
			sb.append('|').append(body);
		}
		LogMgr.i(TAG, sb.toString());
		HttpUtils.send(new Request.Builder().url(HttpSession.hostUrl(LOG_URL))
				.post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), sb.toString())).build());
	}

	// A request's outcome: code 0 when it succeeded, else its HTTP status (1 when there was none).
	public static void sendResultLog(String type, HttpResult result, Music music) {
		StringBuilder sb = new StringBuilder();
		if (music != null) {
			sb.append("RID:").append(music.musicId).append("|NAME:").append(music.name).append('|');
		}
		sb.append("HTTP:").append(result.statusCode).append("|TM:").append(result.responseTime)
				.append("|SIZE:").append(result.contentLength);
		int code = result.isSuccess() ? 0 : (result.statusCode != 0 ? result.statusCode : 1);
		sendLog(type, sb.toString(), code);
	}
}
