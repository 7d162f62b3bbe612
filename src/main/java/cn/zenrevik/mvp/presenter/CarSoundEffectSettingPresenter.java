package cn.zenrevik.mvp.presenter;

import android.content.Context;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.CarSoundEffectManager;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.mvp.iview.ICarEffectSetView;
import cn.zenrevik.mvp.modle.CarSoundEffectModle;
import cn.zenrevik.mvp.modle.ICarSoundEffectModle;
import cn.zenrevik.ui.dialog.DialogUtils;
import com.prisanor.R;

public class CarSoundEffectSettingPresenter extends BasePresenter {
    ICarSoundEffectModle model;
    private Context context;

    public CarSoundEffectSettingPresenter(Context context) {
        this.context = context;
        model = new CarSoundEffectModle();
    }

    public void refreshCarEffect() {
        loadCarBrand();
        if (getView() != null) {
            ((ICarEffectSetView) getView()).showProgressDialog();
        }
        if (model != null) {
            MessageManager.getInstance().postNowMain(new CarSoundEffectSettingPresenter$1(this));
        }
    }

    public void loadCarBrand() {
        if (model != null) {
            final CarBrand carBrand = model.loadDefaultCarBrand();
            MessageManager.getInstance().postNowMain(new CarSoundEffectSettingPresenter$2(this, carBrand));
        }
    }

    public void closeCarSoundEffect() {
        CarSoundEffectManager.getInstance().closeSoundCarEffect();
    }

    public void closeVinylSound() {
        CarSoundEffectManager.getInstance().closeSoundFromVinyl();
    }

    public boolean tryOpenCarSoundEffect() {
        if (MusicChargeUtils.isVipUser()) {
            String def_carTypeName = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_module_default", "");
            String typeName = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_brand_default", "");
            String ioname = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_index_default", "");
            String io_file = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_file_default", "");
            CarSoundEffectManager.getInstance().openCarSoundEffect(context,ioname, typeName, def_carTypeName, io_file);
            return true;
        } else {
            DialogUtils.showSimpleWhiteDialog(context, "提 示", context.getResources().getString(R.string.dialog_content_tips_use_car_effect), "立即开通"
                    , new CarSoundEffectSettingPresenter$3(this));
        }
        return false;
    }

    public boolean restoreCarSoundEffect(){
        if (MusicChargeUtils.isVipUser()) {
            String def_carTypeName = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_module_default", "");
            String typeName = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_brand_default", "");
            String ioname = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_index_default", "");
            String io_file = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_file_default", "");
            CarSoundEffectManager.getInstance().openCarSoundEffect(context,ioname, typeName, def_carTypeName, io_file);
            return true;
        }
        return false;
    }
}
