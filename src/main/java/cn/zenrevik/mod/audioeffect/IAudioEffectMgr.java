package cn.zenrevik.mod.audioeffect;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * 音效
 */
public interface IAudioEffectMgr extends IModuleBase {
	/** 存着的音效：0 无，1 3D环绕，2 超重低音，3 纯净人声，6 汽车音效。 */
	int getAudioEffect();

	/** 把音效 type 应用到播放器（不改存着的值）。 */
	void setAudioEffect(int type);

	void setEffectMode(int mode);

	/** 音效功能是否可用（设置 setting_effect 小于 10）。 */
	boolean isEnable();
}
