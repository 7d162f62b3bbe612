package cn.zenrevik.mvp.presenter;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.mvp.iview.ICarEffectSetView;

/** 读品牌列表，交给页面。 */
class CarSoundEffectSettingPresenter$1 extends MessageManager.Runner {
    final CarSoundEffectSettingPresenter presenter;

    CarSoundEffectSettingPresenter$1(CarSoundEffectSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call() {
        ICarEffectSetView view = (ICarEffectSetView) presenter.getView();
        if (view != null) {
            view.refresh(presenter.model.readCarSoundEffectList());
            view.hideProgressDialog();
        }
    }
}
