package cn.zenrevik.base.util;

import android.content.Context;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vipnew.DownloadChargeData;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.mod.vendor.AutoVoiceController;
import cn.zenrevik.mod.vipnew.VipFlowHelper;
import cn.zenrevik.ui.dialog.DialogUtils;

/**
 * Quality-fetch callback. On success it repeats the VIP check and view choice that
 * requestMusicQuality makes when the data is already present.
 */
final class MusicListUtils$1 implements MusicQualityUtils.CheckMusicQualityListener {
    final Music music;
    final MusicChargeData data;
    final boolean fromVoice;
    final Context context;

    MusicListUtils$1(Music music, MusicChargeData data, boolean fromVoice, Context context) {
        this.music = music;
        this.data = data;
        this.fromVoice = fromVoice;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        if (!VipFlowHelper.getInstance().handleDownloadCharge(music, (DownloadChargeData) data, fromVoice)) {
            if (fromVoice) {
                new AutoVoiceController.AutoVoiceDownloadPlayView(music);
            } else {
                DialogUtils.showDownloadDialog(context, music, data);
            }
        }
    }

    @Override
    public void onFailed() {
        // Voice requests are also told of the failure, with code 1.
        ToastUtil.show("获取音质资源失败");
        if (fromVoice) {
            AutoVoiceController.onDownloadResult(1, "获取音质资源失败");
        }
    }
}
