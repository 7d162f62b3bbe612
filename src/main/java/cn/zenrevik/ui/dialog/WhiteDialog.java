/*
 * Dialog used by the single-button white dialog; it dismisses itself if still showing when
 * detached from its window.
 */
package cn.zenrevik.ui.dialog;

import android.app.Dialog;
import android.content.Context;

final class WhiteDialog extends Dialog {

    WhiteDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onDetachedFromWindow() {
        DialogUtils.dismissDialog(this);
        super.onDetachedFromWindow();
    }
}
