/*
 * Confirm-button handler for the single-button white dialog.
 */
package cn.zenrevik.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class WhiteDialogButtonClick implements View.OnClickListener {

    private final DialogInterface.OnClickListener onClickListener;

    WhiteDialogButtonClick(DialogInterface.OnClickListener onClickListener) {
        super();
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener the click just dismisses the shared dialog; otherwise the listener gets
        // DialogUtils.dialog and BUTTON_POSITIVE and must dismiss it itself.
        if (onClickListener == null) {
            DialogUtils.dialog.dismiss();
        } else {
            onClickListener.onClick(DialogUtils.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
