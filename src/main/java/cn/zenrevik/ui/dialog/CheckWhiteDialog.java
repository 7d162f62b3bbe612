/*
 * Dialog for the checkbox variant that, on detaching from its window, dismisses itself first if it
 * is still showing.
 */
package cn.zenrevik.ui.dialog;

import android.app.Dialog;
import android.content.Context;

final class CheckWhiteDialog extends Dialog {

    CheckWhiteDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onDetachedFromWindow() {
        DialogUtils.dismissDialog(this);
        super.onDetachedFromWindow();
    }
}
