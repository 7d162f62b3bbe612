/*
 * Model for the car sound effect screen: the brand list is read through CarSoundEffectUtil with
 * the app instance, and the default brand is parsed from the string stored under
 * key_car_sound_effect_module_default, which is empty if unset.
 */
package cn.zenrevik.mvp.modle;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.CarSoundEffectUtil;
import cn.zenrevik.mod.audioeffect.CarBrand;

import com.prisanor.App;

import java.util.List;

public class CarSoundEffectModle implements ICarSoundEffectModle {
    @Override
    public List readCarSoundEffectList() {
        return CarSoundEffectUtil.readDataFromAssert(App.getInstance());
    }

    @Override
    public CarBrand loadDefaultCarBrand() {
        String carParamsJson = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_module_default", "");
        CarBrand effectBrand = CarSoundEffectUtil.loadCarEffectParamsFromDatabase(carParamsJson);
        return effectBrand;
    }
}
