/*
 * Reads a JSON settings file into an in-memory map of integer values and serves them by key.
 * reloadSettings calls loadConfig, which takes the text from readConfigText. It flattens the
 * "mainPage" array, the "my" and "setting" objects and any other top-level entries into
 * settingValues, and the getters read only that map. Until reloadSettings runs the map is empty,
 * so every getter returns its default. The map is never cleared, so keys missing from a later file
 * keep the values from earlier loads.
 */
package cn.zenrevik.mod.settings;

import android.text.TextUtils;

import com.prisanor.App;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KwSettingMgrImp extends KwSettingMgr {

	private List pendingKeys = new ArrayList();
	/**
	 * Keys of the "mainPage" array in file order; each load appends to this list, so reloading the
	 * same file adds the same keys again.
	 */
	private List mainPageKeys = new ArrayList();
	/**
	 * Maps each setting key to an Integer; a value that optInt cannot read as a number is stored
	 * as -100.
	 */
	private Map settingValues = new HashMap();

	/**
	 * Read errors, empty text, invalid JSON and a "version" other than 1 all return before
	 * anything is stored; a missing version reads as -1 and is rejected too.
	 */
	private void loadConfig() {
		JSONObject root = null;
		String configText = null;
		try {
			configText = readConfigText();
		} catch (Exception e) {

		}
		if (!TextUtils.isEmpty(configText)) {
			try {
				root = new JSONObject(configText);
			} catch (JSONException e) {

			}
			if (root == null) {
				return;
			}
			int version = root.optInt("version", -1);
			if (version != 1) {
				return;
			}
			// 开始解析配置
			Iterator keys = root.keys();
			while (keys.hasNext()) {
				String str = (String) keys.next();
				if (str.equals("mainPage")) {
					JSONArray obj = root.optJSONArray(str);
					if (obj != null) {
						// Only the first key returned by each element's keys() is used, e.g.
						// [{"a":2}] appends "a" to mainPageKeys and stores a→2.
						for (int i = 0; i < obj.length(); i++) {
							JSONObject obj2 = obj.optJSONObject(i);
							Iterator keys2 = obj2.keys();
							String str2 = (String) keys2.next();
							int value = obj2.optInt(str2, -100);
							mainPageKeys.add(str2);
							settingValues.put(str2, value);
						}
					}
				} else if (str.equals("my")) {
					JSONObject obj = root.optJSONObject(str);
					if (obj != null) {
						Iterator keys2 = obj.keys();
						while (keys2.hasNext()) {
							String str2 = (String) keys2.next();
							int value = obj.optInt(str2, -100);
							settingValues.put(str2, value);
						}
					}
				} else if (str.equals("setting")) {
					JSONObject obj = root.optJSONObject(str);
					if (obj != null) {
						Iterator keys2 = obj.keys();
						while (keys2.hasNext()) {
							String str2 = (String) keys2.next();
							int value = obj.optInt(str2, -100);
							settingValues.put(str2, value);
						}
					}
				} else if (str.equals("version")) {

				} else {
					// Top-level entries outside the named sections are read as plain numbers, so a
					// nested object or array here is stored as -100.
					int value = root.optInt(str, -100);
					settingValues.put(str, value);
				}
			}
		}
	}

	/**
	 * The first file that exists wins, in the order /system/etc, /, /mnt/sdcard, and then the
	 * bundled asset; a missing asset throws IOException to loadConfig, and an empty file gives
	 * null.
	 */
	private String readConfigText() throws IOException {
		InputStream stream = null;
		File customConf = new File("/kuwoconf.json");
		File customConf2 = new File("/mnt/sdcard/kuwoconf.json");
		File customConf3 = new File("/system/etc/kuwoconf.json");
		if (customConf3.exists()) {
			stream = new FileInputStream(customConf3);
		} else if (customConf.exists()) {
			stream = new FileInputStream(customConf);
		} else if (customConf2.exists()) {
			stream = new FileInputStream(customConf2);
		} else {
			stream = App.getInstance().getResources().getAssets()
					.open("kuwoconf.json");
		}
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		BufferedInputStream bs = new BufferedInputStream(stream);
		try {
			while ((len = bs.read(buffer)) != -1) {
				outstream.write(buffer, 0, len);
			}
		} finally {
			// Closing the buffered wrapper also closes the file or asset stream it wraps.
			bs.close();
		}
		if (outstream.size() > 0) {
			// Bytes are decoded with the platform default charset.
			return outstream.toString();
		}
		return null;
	}

	@Override
	public int getIntSetting(String key, int defaultValue) {
		if (settingValues.containsKey(key)) {
			return (Integer) settingValues.get(key);
		}
		return defaultValue;

	}

	@Override
	public boolean getBoolSetting(String key, boolean defaultValue) {
		if (settingValues.containsKey(key)) {
			int value = (Integer) settingValues.get(key);
			// A stored 0 means true and any other stored value means false, so a -100 from an
			// unreadable value reads as false.
			return value == 0;
		}
		return defaultValue;

	}

	@Override
	public void reloadSettings() {
		loadConfig();
	}

}
