/*
 * Static helpers that read raw integers from the KwSettingMgr singleton and turn them into valid
 * option values. The mode getters keep only the last decimal digit of values of 10 or more, then
 * return 0 or true when that digit falls outside the option's range. The two download limits come
 * first from a long field on BuildConfig found by reflection, and are cached in static fields
 * where -1 means the field has not been looked up yet.
 */
package cn.zenrevik.mod.settings;

import com.prisanor.BuildConfig;

public class SettingsDefualtValueUtls {
    private static long limitDownloadCache = -1;
    private static long limitMvDownloadCache = -1;

    public static int getListenMode() {
		int listenMode = KwSettingMgr.getInstance().getIntSetting("setting_listen", 0);
		// e.g. 12 becomes 2, which lies in 0..2 and is returned; 15 becomes 5, which is out of
		// range, so 0 is returned. Negative values skip the modulo and also give 0.
		if (listenMode >= 10) {
			listenMode = listenMode % 10;
		}
		if (checkOptionRange(listenMode, 0, 2)) {
			return listenMode;
		}
		return 0;
	}

	public static int getDownloadMode() {
		int downloadMode = KwSettingMgr.getInstance().getIntSetting("setting_download", 0);
		if (downloadMode >= 10) {
			downloadMode = downloadMode % 10;
		}
		if (checkOptionRange(downloadMode, 0, 4)) {
			return downloadMode;
		}
		return 0;
	}

	public static boolean isDownloadWhenListen() {
		int isDownloadWhenListen = KwSettingMgr.getInstance().getIntSetting(
				"setting_downloadWhenListen", 0);
		boolean bValue = false;
		if (isDownloadWhenListen >= 10) {
			isDownloadWhenListen = isDownloadWhenListen % 10;
		}
		// A digit of 0 gives true and 1 gives false; any value outside 0..1, negatives included,
		// also gives true.
		if (checkOptionRange(isDownloadWhenListen, 0, 1)) {
			if (isDownloadWhenListen == 0) {
				bValue = true;
			} else {
				bValue = false;
			}
		} else {
			bValue = true;
		}

		return bValue;
	}

	public static int getEffectMode() {
		int value = KwSettingMgr.getInstance().getIntSetting("setting_effect", 0);

		if (value >= 10) {
			value = value % 10;
		}
		if (checkOptionRange(value, 0, 3)) {
			return value;
		}
		return 0;
	}

	public static int getVerticalNumber() {
		int value = KwSettingMgr.getInstance().getIntSetting("isVerticalNumber", 3);
		// A stored 0 is treated as unset and gives 3; any other value, negatives included, is
		// returned unchanged.
		if (value == 0) {
			return 3;
		}
		return value;
	}

	public static long getLimitDownload() {
		if (limitDownloadCache < 0) {
			try {
				limitDownloadCache = (Long) BuildConfig.class.getField("isLimitDownload").get(
						BuildConfig.class);
			} catch (Exception e) {
				// A missing field, or one that is not a Long, caches 0, so the reflective lookup
				// runs only once.
				limitDownloadCache = 0;
			}
		}
		// Without a positive build-time limit, the "isLimitDownload" setting is read again on
		// every call.
		if(limitDownloadCache <= 0){
			return KwSettingMgr.getInstance().getIntSetting("isLimitDownload", 0);
		}
		return limitDownloadCache;
	}

	public static long getLimitMvDownload() {
		if (limitMvDownloadCache < 0) {
			try {
				limitMvDownloadCache = (Long) BuildConfig.class.getField("isLimitMVDownload").get(
						BuildConfig.class);
			} catch (Exception e) {
				limitMvDownloadCache = 0;
			}
		}
		// There is no settings fallback here, so a missing field always yields 0.
		return limitMvDownloadCache;
	}
	
	private static boolean checkOptionRange(int value, int from, int to) {
		return value >= from && value <= to;
	}

}
