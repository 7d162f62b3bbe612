package cn.zenrevik.mvp.presenter;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mvp.iview.ICarEffectSetView;

/** 左侧：选了车型时显示它，否则显示"添加车型"。 */
class CarSoundEffectSettingPresenter$2 extends MessageManager.Runner {
    final CarSoundEffectSettingPresenter presenter;
    final CarBrand carBrand;

    CarSoundEffectSettingPresenter$2(CarSoundEffectSettingPresenter presenter, CarBrand carBrand) {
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
