package cn.zenrevik.base.util;

import android.content.DialogInterface;

import cn.zenrevik.base.bean.MV;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.ModMgr;

import java.util.Collections;

/**
 * Confirm handler for deleteMv. The quality field holds the list name passed to deleteMv.
 */
final class MusicListUtils$2 implements DialogInterface.OnClickListener {
    final Music music;
    final String quality;
    final MusicListUtils.OnOperationCompeleteListener compeleteListener;

    MusicListUtils$2(Music music, String quality, MusicListUtils.OnOperationCompeleteListener compeleteListener) {
        this.music = music;
        this.quality = quality;
        this.compeleteListener = compeleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // -1 is DialogInterface.BUTTON_POSITIVE. Any other button counts as cancel. The dialog is
        // dismissed first either way.
        if (which == -1) {
            ModMgr.getMVDownloadMgr().deleteMvs(Collections.singletonList((MV) music), quality, null, true);
            if (compeleteListener != null) {
                compeleteListener.onOperationCompelete();
            }
        } else if (compeleteListener != null) {
            compeleteListener.onOperationCancel();
        }
    }
}
