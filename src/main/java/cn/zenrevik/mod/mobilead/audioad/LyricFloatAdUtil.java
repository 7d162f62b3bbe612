/*
 * Keeps a lyric ad directory path, a helper that sends an HTTP request allowing redirects, and a
 * guard for showing a floating lyric ad on the main thread.
 */
package cn.zenrevik.mod.mobilead.audioad;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.core.messagemgr.MessageManager;

import com.prisanor.App;

import java.util.Map;

public class LyricFloatAdUtil {
	Map params;

	private static final String baseDir = DirUtils
			.getDirectory(14);
	final static String lyricAdDir = baseDir + "lyricad";

	final boolean sendRequest(String url, String cookie, boolean displayRequest) {
		HttpSession hs = new HttpSession(10000L);
		hs.setAllowRedirect(true);
		return hs.request(url, cookie);
	}

	private boolean adShown = false;

	public void showFloatAd(final boolean clicked) {

		// Nothing happens once the ad has been shown, or while the app is in the background unless
		// the call came from a click.
		if (adShown || (!clicked && !App.IS_FORGROUND)) {
			return;
		}

		MessageManager.getInstance().postNowMain(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
}
