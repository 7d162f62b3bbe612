/*
 * SAX handler that collects the showAd attribute from elements inside a root element.
 * startDocument resets the flags, and the first root start clears atRoot. After that each
 * element's numeric showAd is stored in showAdMap under its local name, until the root end sets
 * atRoot back. Three element names, matched without regard to case, also have their values written
 * to ConfMgr under section "ad" with a fixed key spelling.
 */
package cn.zenrevik.mod.shield;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfMgr;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ShieldParamHandler extends DefaultHandler {
	HashMap showAdMap;
	private final StringBuilder textBuffer = new StringBuilder();
	private boolean atRoot;
	private boolean skipping;
	private boolean elementOpen;

	ShieldParamHandler() {
	}

	private void resetState() {
		this.atRoot = true;
		this.skipping = false;
		this.elementOpen = false;
	}

	/**
	 * A non-numeric showAd makes Integer.parseInt throw, which is swallowed before anything is
	 * stored. e.g. showAd="1" on <caraudioad> puts caraudioad→1 in the map and writes 1 under key
	 * CarAudioAd.
	 */
	private void parseAdAttributes(String localName, String qName, Attributes attrs) {
		if (!isElementOpen()) {
			return;
		}
		try {
			if (showAdMap == null) {
				showAdMap = new HashMap(16);
			}
			String showAd = attrs.getValue("showAd");
			if (!TextUtils.isEmpty(showAd)) {
				int value = Integer.parseInt(showAd);
				showAdMap.put(localName, value);
				String key = null;
				if ("CarKaipingAd".equalsIgnoreCase(localName)) {
					key = "CarKaipingAd";
				} else if ("CarAudioAd".equalsIgnoreCase(localName)) {
					key = "CarAudioAd";
				} else if ("CarPlaylistNum".equalsIgnoreCase(localName)) {
					key = "CarPlaylistNum";
				} else {
					return;
				}
				ConfMgr.setIntValue("ad", key, value, false);
			}
		} catch (Exception e) {

		}
	}

	private boolean isElementOpen() {
		return elementOpen;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		textBuffer.append(ch, start, length);
	}

	@Override
	public void endDocument() {

	}

	@Override
	public void endElement(String uri, String localName, String name) {
		if (!atRoot && "root".equalsIgnoreCase(localName)) {
			this.atRoot = true;
			this.skipping = false;
			boolean wasElementOpen = this.elementOpen;
			this.elementOpen = false;
		}
		// Collected character text is dropped at every element end, so textBuffer only holds text
		// since the last closing tag.
		this.textBuffer.setLength(0);
	}

	@Override
	public void startDocument() {
		resetState();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		// Elements that come before the first root leave atRoot true and are ignored.
		if (atRoot && "root".equalsIgnoreCase(localName)) {
			atRoot = false;
			return;
		}
		if (!atRoot && !skipping) {
			elementOpen = true;
			parseAdAttributes(localName, name, attributes);
		}
	}
}
