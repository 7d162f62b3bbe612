package cn.zenrevik.mod.radio;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * 电台管理器
 */
public interface IRadioMgr extends IModuleBase {
	/** Plays the radio with this id; name and digest describe it for the play list. */
	void playRadio(int radioId, String name, String digest);
}
