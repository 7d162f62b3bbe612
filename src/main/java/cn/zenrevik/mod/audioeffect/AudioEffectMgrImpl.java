/*
 * Maps an effect number to equalizer, bass-boost and virtualizer values on PlayManager, then
 * passes the number to the PlayProxy. The car effect mode skips all of that and hands over
 * entirely to CarSoundEffectManager.
 */
package cn.zenrevik.mod.audioeffect;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.CarSoundEffectManager;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.kwplayer.PlayManager;

/**
 * 音效：选中的音效存在 appconfig/key_sound_effect（音效设置页写入），经 PlayProxy 应用到播放器。
 * 预设音效是播放器（android.media.audiofx）的均衡器、低音增强和环绕的一组取值；汽车音效（6）
 * 用所选车型的参数（CarSoundEffectManager）。
 */
public class AudioEffectMgrImpl implements IAudioEffectMgr {
	/** 3D环绕：只开环绕。 */
	static final short VIRTUALIZER_3D = 1000;
	/** 超重低音：低音增强加上低频提升（五段均衡，毫贝）。 */
	static final short BASS_SUPER = 1000;
	static final short[] EQ_SUPER_BASS = {600, 300, 0, 0, 0};
	/** 纯净人声：压低频、提人声频段。 */
	static final short[] EQ_PURE_VOCAL = {-300, -100, 400, 300, -100};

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
		if (type == CarSoundEffectManager.CAR_EFFECT_MODE) {
			CarSoundEffectManager.getInstance().applyCarEffect();
			return;
		}
		// The defaults clear every effect: any type other than 1, 2 or 3 (0, say) sets a null
		// equalizer, bass 0 and virtualizer 0. Type 2 yields bands {600, 300, 0, 0, 0} and bass
		// 1000.
		short[] bands = null;
		short bass = 0;
		short virtualizer = 0;
		if (type == 1) {
			virtualizer = VIRTUALIZER_3D;
		} else if (type == 2) {
			bands = EQ_SUPER_BASS;
			bass = BASS_SUPER;
		} else if (type == 3) {
			bands = EQ_PURE_VOCAL;
		}
		EqualizerItem eq = null;
		if (bands != null) {
			eq = new EqualizerItem();
			// The array is cloned so that changes to the item's array cannot alter the shared
			// static table.
			eq.bandLevels = bands.clone();
		}
		PlayManager pm = PlayManager.getInstance();
		pm.setEqulizer(eq);
		pm.setBassStrength(bass);
		pm.setVirtualizerStrength(virtualizer);
		PlayProxy proxy = MainService.getPlayProxy();
		// Without a play proxy, the PlayManager values are still set; only the type number is not
		// passed on.
		if (proxy != null) {
			proxy.setAudioEffect2(type);
		}
	}

	@Override
	public void setEffectMode(int mode) {
		setAudioEffect(mode);
	}

	@Override
	public boolean isEnable() {
		return KwSettingMgr.getInstance().getInt("setting_effect", 0) < 10;
	}
}
