package cn.zenrevik.ui;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.CarSoundEffectUtil;
import cn.zenrevik.core.messagemgr.MessageManager;

class CarEffectRunner extends MessageManager.Runner {

	CarEffectRunner(PlayController controller) {
	}

	@Override
	public void call() {
		// Loads car effect parameters for the stored default module, using an empty string when
		// the value is unset.
		CarSoundEffectUtil
				.loadCarEffectParamsFromDatabase(ConfMgr.getStringValue("appconfig",
						"key_car_sound_effect_module_default", ""));
	}
}
