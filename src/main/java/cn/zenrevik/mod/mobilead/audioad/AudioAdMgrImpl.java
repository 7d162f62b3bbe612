package cn.zenrevik.mod.mobilead.audioad;

/**
 * 音频广告管理器：音频广告（TencentAudioAdMgr）播放时锁住切歌，直到广告播完。
 */
public class AudioAdMgrImpl implements IAudioAdMgr {
	@Override
	public void init() {
	}

	@Override
	public void release() {
	}

	@Override
	public boolean interceptPlayNext(int duration, String lyric) {
		return isPlayLocked();
	}

	@Override
	public boolean isPlayLocked() {
		return TencentAudioAdMgr.getInstance().isAudioAdPlaying();
	}

	@Override
	public void onAdFinished() {
		TencentAudioAdMgr.getInstance().handlePlayFinished(true);
	}
}
