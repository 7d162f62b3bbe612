package cn.zenrevik.mod.mobilead;

import android.text.TextUtils;

import cn.zenrevik.mod.mobilead.audioad.AudioAdConfInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of the ad config (AdDownloadParser): &lt;root&gt;&lt;AudioAd id="" url="" interval="n"/&gt;&lt;/root&gt;.
 * Matching uses localName, as ShieldParamHandler does, so the parser must be namespace-aware.
 */
public class AdParamHandler extends DefaultHandler {
	/** The config's audio ad; null when it has none (or no url). */
	public AudioAdConfInfo adInfo;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) {
		String url = attrs.getValue("url");
		if ("AudioAd".equalsIgnoreCase(localName) && !TextUtils.isEmpty(url)) {
			int interval = 1;
			try {
				interval = Math.max(1, Integer.parseInt(attrs.getValue("interval")));
			} catch (Exception e) {
				// no or a bad interval: after every song
			}
			adInfo = new AudioAdConfInfo(attrs.getValue("id"), url, interval);
		}
	}
}
