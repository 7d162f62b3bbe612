/*
 * Forwards only the audio ad of a parsed config, possibly null, to the ad manager.
 */
package cn.zenrevik.mod.mobilead;

import cn.zenrevik.core.modulemgr.ModMgr;

/**
 * 把解析好的广告配置交给广告管理器（AdConfDownloadRunner 在主线程调用）。
 */
public class AdFileParamHandler {
	public static void parse(AdParamHandler confInfo) {
		ModMgr.getAdMgr().setAudioAdConfInfo(confInfo.adInfo);
	}
}
