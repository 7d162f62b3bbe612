package cn.zenrevik.ui.dialog;

import android.view.View;

/**
 * Close button of BigMessageDialog: cancels it, which also releases its WebView.
 */
final class BigMessageDialog$2 implements View.OnClickListener {
    final BigMessageDialog dialog;

    BigMessageDialog$2(BigMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
