package cn.zenrevik.mod.audioeffect;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * 音效
 */
public interface IAudioEffectMgr extends IModuleBase {
	int getAudioEffect();

	void setAudioEffect(int type);

	void setEffectMode(int mode);
}
