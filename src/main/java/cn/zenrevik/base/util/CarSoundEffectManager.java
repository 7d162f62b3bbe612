/*
 * Turns the car sound effect on and off and keeps the chosen model's parameters in step across the
 * appconfig keys, the car_soundeffect table (through CarSoundEffectUtil) and the player.
 * openCarSoundEffect picks a model, seeds its table row from the factory file on first use,
 * records the choice and sets key_sound_effect to 6. Parameter changes go through
 * changeCarSoundEffect, which saves them and reapplies them while the effect is on. getCarBrand
 * caches the model and reloads it from the table whenever the configured model name changes.
 * Observers of OBSERVER_CAR_EFFECT are told asynchronously about changes of choice.
 */
package cn.zenrevik.base.util;

import android.content.Context;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.audioeffect.CarBrandModle;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.kwplayer.PlayManager;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

/**
 * 汽车音效：所选车型记在 appconfig（key_car_sound_effect_*_default），它的参数在 car_soundeffect 表里；
 * 开着时 key_sound_effect 为 6，参数经播放器的音效接口生效。
 */
public class CarSoundEffectManager {
    private static final String TAG = "CarSoundEffectManager";
    private static final String SECTION = "appconfig";
    /** key_sound_effect 里汽车音效的值 */
    public static final int CAR_EFFECT_MODE = 6;

    /** 所选车型（车型名）在 mEffxPreference 里的键 */
    public final String CAR_SOUNDEFFECT_KEY = "key_car_sound_effect_module_default";
    public final EffxPreference mEffxPreference = new EffxPreference();

    private static CarSoundEffectManager instance;
    private CarBrand carBrand;

    /**
     * Created on first use; synchronized so concurrent first calls share one object.
     */
    public static synchronized CarSoundEffectManager getInstance() {
        if (instance == null) {
            instance = new CarSoundEffectManager();
        }
        return instance;
    }

    /** 汽车音效的设置项（appconfig）。 */
    public static final class EffxPreference {
        /** 清掉一项，汽车音效页随之刷新。 */
        public void remove(String key) {
            // An empty string is what getCarBrand treats as no model chosen when the key is
            // CAR_SOUNDEFFECT_KEY.
            ConfMgr.setStringValue(SECTION, key, "", true);
            notifyCarEffect(MessageID.OBSERVER_CAR_EFFECT_CHOOSE);
        }
    }

    /**
     * 开启车型 module（为空时按品牌 brand，都为空时是热门的第一个）的汽车音效：用表里的参数，
     * 没有时读出厂参数文件 file（为空时用车型自己的）并写入表。
     */
    public void openCarSoundEffect(Context context, String index, String brand, String module, String file) {
        CarBrand listed = CarSoundEffectUtil.findCarBrand(context, brand, module);
        // Looks up the table row by the listed model's name when the list has one, otherwise by
        // module as given. A row can therefore be used even for a model missing from the list.
        CarBrand opened = CarSoundEffectUtil.queryCarBrand(listed != null ? listed.getCarBrandModle().getModelName() : module);
        if (opened == null) {
            if (listed == null) {
                LogMgr.e(TAG, "no car " + index + "/" + brand + "/" + module);
                return;
            }
            CarBrandModle m = listed.getCarBrandModle();
            // The caller's file is used only when the matched model is the requested module. A
            // brand-only match, with module empty, uses the listed model's own file.
            String paramFile = StringUtils.isNotEmpty(file) && m.getModelName().equals(module) ? file : m.getFileName();
            CarEffxParams params = CarSoundEffectUtil.readParamsFromAssets(context, paramFile);
            if (params == null) {
                return;
            }
            opened = new CarBrand(listed.getName(), listed.getBrandName(), listed.getIndex(), listed.getLogoPath(),
                    new CarBrandModle(m.getModelName(), m.getModelDisplayName(), paramFile, params));
            CarSoundEffectUtil.saveCarBrand(opened);
        }
        // The model name is stored before carBrand is set, so getCarBrand (called from
        // applyCarEffect) finds them equal and keeps this object instead of querying again.
        ConfMgr.setStringValue(SECTION, "key_car_sound_effect_brand_default", opened.getName(), false);
        ConfMgr.setStringValue(SECTION, "key_car_sound_effect_index_default", opened.getIndex(), false);
        ConfMgr.setStringValue(SECTION, "key_car_sound_effect_file_default", opened.getCarBrandModle().getFileName(), false);
        ConfMgr.setStringValue(SECTION, CAR_SOUNDEFFECT_KEY, opened.getCarBrandModle().getModelName(), false);
        carBrand = opened;
        ConfMgr.setIntValue(SECTION, "key_sound_effect", CAR_EFFECT_MODE, true);
        applyCarEffect();
        notifyCarEffect(MessageID.OBSERVER_CAR_EFFECT_CHOOSE);
    }

    /** 关闭汽车音效（开着时），播放器回到无音效。 */
    public void closeSoundCarEffect() {
        if (isOpen()) {
            // Both the stored setting and the live effect mode go back to 0. closeSoundFromVinyl
            // changes only the live mode.
            ConfMgr.setIntValue(SECTION, "key_sound_effect", 0, true);
            ModMgr.getAudioEffectMgr().setEffectMode(0);
        }
    }

    /** 黑胶歌曲不用音效：播放器回到无音效，设置保留。 */
    public void closeSoundFromVinyl() {
        if (ModMgr.getAudioEffectMgr().getAudioEffect() != 0) {
            ModMgr.getAudioEffectMgr().setEffectMode(0);
        }
    }

    /** 所选车型及其当前参数；没选时为 null。 */
    public CarBrand getCarBrand() {
        String module = ConfMgr.getStringValue(SECTION, CAR_SOUNDEFFECT_KEY, "");
        if (StringUtils.isEmpty(module)) {
            carBrand = null;
        } else if (carBrand == null || !module.equals(carBrand.getCarBrandModle().getModelName())) {
            // Queried again only when the configured name differs from the cached model; the
            // result is null when the table has no row.
            carBrand = CarSoundEffectUtil.queryCarBrand(module);
        }
        return carBrand;
    }

    /** 从表里读出的车型成为当前车型；汽车音效开着时应用。 */
    void restoreCarBrand(CarBrand brand) {
        carBrand = brand;
        // isOpen reads the live mode from the audio effect manager, not the stored setting.
        if (isOpen()) {
            applyCarEffect();
        }
    }

    /** 当前车型恢复出厂参数。 */
    public void presetCarSoundEffect(Context context) {
        CarBrand brand = getCarBrand();
        if (brand == null) {
            return;
        }
        CarEffxParams params = CarSoundEffectUtil.readParamsFromAssets(context, brand.getCarBrandModle().getFileName());
        if (params != null) {
            changeCarSoundEffect(params);
        }
    }

    /** 当前车型换用参数 params：写入表，汽车音效开着时应用。 */
    public void changeCarSoundEffect(CarEffxParams params) {
        CarBrand brand = getCarBrand();
        if (brand == null || params == null) {
            return;
        }
        // Sets the parameters on the cached model object, then saves it as that model's row.
        brand.getCarBrandModle().setCurrentParam(params);
        CarSoundEffectUtil.saveCarBrand(brand);
        if (isOpen()) {
            applyCarEffect();
        }
    }

    /**
     * 当前车型的参数交给播放器：EQ 十段经 setCarEffect，低音增益（0~600）作低音强度，
     * 360 环绕（100~200）作环绕强度（0~1000）。汽车音效是会员功能（开启时已查过）：再次应用（如启动时）
     * 也只对会员。黑胶歌曲开始时音效关掉（closeSoundFromVinyl），其他歌曲开始时再应用。
     */
    public void applyCarEffect() {
        CarBrand brand = getCarBrand();
        CarEffxParams p = brand == null ? null : brand.getCarBrandModle().getCurrentParam();
        // Nothing is sent when there are no parameters or the user is not VIP.
        if (p == null || !MusicChargeUtils.isVipUser()) {
            return;
        }
        // Bass gain 0..600 is scaled to 0..1000 and clamped. For example, 300 gives 300*1000/600 =
        // 500; the product is taken before the division.
        PlayManager.getInstance().setBassStrength((short) Math.max(0, Math.min(1000, p.bassGain * 1000 / 600)));
        // Surround 100..200 maps to 0..1000: 150 gives (150 - 100) * 10 = 500, and values outside
        // the range clamp to 0 or 1000.
        PlayManager.getInstance().setVirtualizerStrength((short) Math.max(0, Math.min(1000, (p.surround360 - 100) * 10)));
        MainService.getPlayProxy().setCarEffect(CAR_EFFECT_MODE, p);
    }

    private static boolean isOpen() {
        return ModMgr.getAudioEffectMgr().getAudioEffect() == CAR_EFFECT_MODE;
    }

    /** 告诉汽车音效页（MessageID.OBSERVER_CAR_EFFECT_*）。 */
    public static void notifyCarEffect(final int msg) {
        // Sent asynchronously; each observer receives msg, with the caller as the second argument.
        MessageManager.getInstance().sendAsync(MessageID.OBSERVER_CAR_EFFECT, new MessageManager.Caller<IObserverBase>() {
            @Override
            public void call() {
                ob.IBase_RespondMessage(msg, this);
            }
        });
    }
}
