package cn.zenrevik.mod.mobilead.audioad;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * 音频广告管理器
 */
public interface IAudioAdMgr extends IModuleBase {
	/** True when an audio ad takes the place of the next song (duration and lyric of the song that ended). */
	boolean interceptPlayNext(int duration, String lyric);

	boolean isPlayLocked();

	void onAdFinished();
}
