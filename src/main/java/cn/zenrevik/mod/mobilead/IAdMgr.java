package cn.zenrevik.mod.mobilead;

import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.mod.mobilead.audioad.AudioAdConfInfo;

/**
 * 广告管理器: statistics and the audio ad configuration.
 */
public interface IAdMgr extends IModuleBase {
	/** Sent lowercased as the statistics "type"; no value is named by the code. */
	enum StatisticsType {
	}

	void sendAdStatistics(StatisticsType type, String aid);

	void setAudioAdConfInfo(AudioAdConfInfo audioAdInfo);

	AudioAdConfInfo getAudioAdConfInfo();
}
