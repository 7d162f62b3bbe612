package cn.zenrevik.mod.mobilead.audioad;

import android.text.TextUtils;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.mobilead.AdConfDownloadRunner;
import cn.zenrevik.mod.mobilead.IAdMgr;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;

import com.app.ad.AdserviceLogMgr;

/**
 * 音频广告管理器：广告配置（AdConfDownloadRunner 下载，AudioAdConfInfo）里的音频广告，每播完 interval 首歌
 * 在下一首之前用自己的播放器（AudioAdMediaPlayer）插播一次。插播时锁住播放，播完（或出错）解锁并放下一首。
 * 启动时开启广告上报线程、下载广告配置，并装载 TencentAudioAdMgr 的配置。
 */
public class AudioAdMgrImpl implements IAudioAdMgr {
	private final AudioAdMediaPlayer player = new AudioAdMediaPlayer();
	private volatile boolean locked;
	private int songsEnded;

	/**
	 * Starts the ad report thread (the audio ads' tracking goes out by it), loads TencentAudioAdMgr's
	 * config and downloads the ad config.
	 */
	@Override
	public void init() {
		AdserviceLogMgr.init();
		TencentAudioAdMgr.getInstance().loadConfig();
		KwThreadPool.runThread(KwThreadPool.JobType.NET, new AdConfDownloadRunner());
	}

	@Override
	public void release() {
		locked = false;
		player.release();
	}

	/**
	 * A song ended: plays the config's audio ad instead of the next song when it is due. As for the
	 * other audio ads, VIP users and the CarAudioAd switch turned off get none.
	 */
	@Override
	public boolean interceptPlayNext(int duration, String lyric) {
		if (locked) {
			return true;
		}
		AudioAdConfInfo conf = ModMgr.getAdMgr().getAudioAdConfInfo();
		if (conf == null || TextUtils.isEmpty(conf.url) || !DeviceUtils.isOpenAudioAd() || MusicChargeUtils.isVipUser()
				|| ++songsEnded < conf.interval) {
			return false;
		}
		songsEnded = 0;
		locked = player.playUrl(conf.url);
		if (locked) {
			ModMgr.getAdMgr().sendAdStatistics(IAdMgr.StatisticsType.SHOW, conf.adId);
		}
		return locked;
	}

	@Override
	public boolean isPlayLocked() {
		return locked;
	}

	/** The ad player is done (completed, or failed): the lock goes and the next song plays. */
	@Override
	public void onAdFinished() {
		locked = false;
		ModMgr.getPlayControl().autoPlayNext();
	}
}
