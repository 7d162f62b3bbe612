package cn.zenrevik.ui.dialog;

import android.content.DialogInterface;

/**
 * "下载" on the pay prompt of a download the membership covers: downloads the chosen quality,
 * taking the quota when the prompt said so (takeCost).
 */
final class DownloadDialog$1 implements DialogInterface.OnClickListener {
    final DownloadDialog dialog;

    DownloadDialog$1(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface prompt, int which) {
        prompt.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE && dialog.checkNetWork()) {
            dialog.downloadSingMusic(dialog.takeCost);
        }
    }
}
