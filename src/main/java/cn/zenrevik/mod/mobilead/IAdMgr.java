package cn.zenrevik.mod.mobilead;

import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.mod.mobilead.audioad.AudioAdConfInfo;

/**
 * 广告管理器: statistics and the audio ad configuration.
 */
public interface IAdMgr extends IModuleBase {
	/** Sent lowercased as the statistics "type": SHOW when an ad of the ad config is played. */
	enum StatisticsType {
		SHOW
	}

	void sendAdStatistics(StatisticsType type, String aid);

	void setAudioAdConfInfo(AudioAdConfInfo audioAdInfo);

	AudioAdConfInfo getAudioAdConfInfo();
}
