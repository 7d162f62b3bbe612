/*
 * Dismisses the dialog on any button, and starts account binding through MusicChargeUtils only
 * when the positive button was pressed.
 */
package cn.zenrevik.ui.dialog;

import android.content.DialogInterface;

import cn.zenrevik.mod.vipnew.MusicChargeUtils;

final class BindConfirmClickListener implements DialogInterface.OnClickListener {

    BindConfirmClickListener() {
        super();
    }

    @Override
    public void onClick(DialogInterface arg0, int which) {
        arg0.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            MusicChargeUtils.bindAccount();
        }
    }
}
