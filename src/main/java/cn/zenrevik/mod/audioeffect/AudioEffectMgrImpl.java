package cn.zenrevik.mod.audioeffect;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayProxy;

/**
 * 音效：选中的音效存在 appconfig/key_sound_effect（音效设置页写入），经 PlayProxy 应用到播放器。
 */
public class AudioEffectMgrImpl implements IAudioEffectMgr {
	@Override
	public void init() {
	}

	@Override
	public void release() {
	}

	@Override
	public int getAudioEffect() {
		return ConfMgr.getIntValue("appconfig", "key_sound_effect", SettingsDefualtValueUtls.getEffectMode());
	}

	@Override
	public void setAudioEffect(int type) {
		PlayProxy proxy = MainService.getPlayProxy();
		if (proxy != null) {
			proxy.setAudioEffect2(type);
		}
	}

	@Override
	public void setEffectMode(int mode) {
		setAudioEffect(mode);
	}
}
