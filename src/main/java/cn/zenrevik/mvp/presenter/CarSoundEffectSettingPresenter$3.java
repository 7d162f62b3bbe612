package cn.zenrevik.mvp.presenter;

import android.content.DialogInterface;

import cn.zenrevik.base.log.sevicelevel.bean.MusicBagLog;
import cn.zenrevik.ui.JumpUtils;

/** 会员提示的"立即开通"：打开会员购买页。 */
class CarSoundEffectSettingPresenter$3 implements DialogInterface.OnClickListener {
    final CarSoundEffectSettingPresenter presenter;

    CarSoundEffectSettingPresenter$3(CarSoundEffectSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            JumpUtils.JumpToWebVipPayFragment(MusicBagLog.PathFrom.PAGE_MINE, null);
        }
    }
}
