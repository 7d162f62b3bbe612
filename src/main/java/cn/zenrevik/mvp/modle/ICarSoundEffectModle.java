/*
 * Supplies the car sound effect data: the brand groups and the stored chosen model.
 */
package cn.zenrevik.mvp.modle;

import java.util.List;

import cn.zenrevik.mod.audioeffect.CarBrand;

public interface ICarSoundEffectModle {
    /** 品牌分组（CarBrandGroup）。 */
    List readCarSoundEffectList();

    /** 所选车型，没选时为 null。 */
    CarBrand loadDefaultCarBrand();
}
