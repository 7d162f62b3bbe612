/*
 * Presenter for the car sound effect settings screen, joining ICarSoundEffectModle data to an
 * ICarEffectSetView. refreshCarEffect first reads the stored default brand, then shows a progress
 * dialog and posts the brand list. Each view update runs on the main thread through a small Runner
 * that skips its work once the view is gone. Opening or restoring the effect depends on VIP status
 * and passes four stored config strings to CarSoundEffectManager, while closing goes straight to
 * the manager. A non-VIP open shows a dialog whose confirm button leads to the VIP purchase page.
 */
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
import android.content.DialogInterface;
import cn.zenrevik.base.log.sevicelevel.bean.MusicBagLog;
import cn.zenrevik.ui.JumpUtils;

public class CarSoundEffectSettingPresenter extends BasePresenter {
    /**
     * Package-visible so BrandListRunner can read the list through it; set once in the
     * constructor.
     */
    ICarSoundEffectModle model;
    private Context context;

    public CarSoundEffectSettingPresenter(Context context) {
        this.context = context;
        model = new CarSoundEffectModle();
    }

    /**
     * The dialog is shown before BrandListRunner is posted, because that runner is what hides it
     * after filling the list.
     */
    public void refreshCarEffect() {
        loadCarBrand();
        if (getView() != null) {
            ((ICarEffectSetView) getView()).showProgressDialog();
        }
        if (model != null) {
            MessageManager.getInstance().postNowMain(new BrandListRunner(this));
        }
    }

    /**
     * Reads the default brand on the calling thread and posts only the panel update; a null brand
     * means none is chosen, and the view then shows its unset panel.
     */
    public void loadCarBrand() {
        if (model != null) {
            final CarBrand carBrand = model.loadDefaultCarBrand();
            MessageManager.getInstance().postNowMain(new CurrentModelRunner(this, carBrand));
        }
    }

    public void closeCarSoundEffect() {
        CarSoundEffectManager.getInstance().closeSoundCarEffect();
    }

    public void closeVinylSound() {
        CarSoundEffectManager.getInstance().closeSoundFromVinyl();
    }

    /**
     * Returns true only for a VIP user, after passing the stored index, brand, module and file
     * strings to openCarSoundEffect in that order; the module string is the same value
     * loadDefaultCarBrand parses. Other users get the prompt dialog and false.
     */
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
                    , new OpenVipClickListener(this));
        }
        return false;
    }

    /**
     * Same open path as tryOpenCarSoundEffect but with no prompt: a non-VIP user just gets false.
     */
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

    /** 读品牌列表，交给页面。 */
    static class BrandListRunner extends MessageManager.Runner {
        final CarSoundEffectSettingPresenter presenter;

        BrandListRunner(CarSoundEffectSettingPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Runs on the main thread. The view is looked up again here because it may have been
         * detached since posting, and in that case the list is not read at all.
         */
        @Override
        public void call() {
            ICarEffectSetView view = (ICarEffectSetView) presenter.getView();
            if (view != null) {
                view.refresh(presenter.model.readCarSoundEffectList());
                view.hideProgressDialog();
            }
        }
    }

    /** 左侧：选了车型时显示它，否则显示"添加车型"。 */
    static class CurrentModelRunner extends MessageManager.Runner {
        final CarSoundEffectSettingPresenter presenter;
        final CarBrand carBrand;

        CurrentModelRunner(CarSoundEffectSettingPresenter presenter, CarBrand carBrand) {
            this.presenter = presenter;
            this.carBrand = carBrand;
        }

        @Override
        public void call() {
            ICarEffectSetView view = (ICarEffectSetView) presenter.getView();
            if (view == null) {
                return;
            }
            if (carBrand != null) {
                view.showHadSetedPanel();
                view.refreshLeftPanel(carBrand);
            } else {
                view.showUnSetedPanel();
            }
        }
    }

    /** 会员提示的"立即开通"：打开会员购买页。 */
    static class OpenVipClickListener implements DialogInterface.OnClickListener {
        final CarSoundEffectSettingPresenter presenter;

        OpenVipClickListener(CarSoundEffectSettingPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * The dialog is dismissed for any button; only the positive one opens the purchase page,
         * with PAGE_MINE as the source.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                JumpUtils.JumpToWebVipPayFragment(MusicBagLog.PathFrom.PAGE_MINE, null);
            }
        }
    }
}
