/*
 * Routes clicks from the checkbox dialog's two buttons to a DialogInterface listener, passing the
 * shared DialogUtils.dialog as the dialog argument.
 */
package cn.zenrevik.ui.dialog;

import com.prisanor.R;
import android.content.DialogInterface;
import android.view.View;

final class CheckWhiteDialogClick implements View.OnClickListener {

    private final DialogInterface.OnClickListener onClickListener;

    CheckWhiteDialogClick(DialogInterface.OnClickListener onClickListener) {
        super();
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, either button just dismisses the shared dialog.
        if (onClickListener == null) {
            DialogUtils.dialog.dismiss();
        } else {
            // left_button maps to BUTTON_NEGATIVE and right_button to BUTTON_POSITIVE; clicks from
            // any other view id are ignored.
            switch (v.getId()) {
                case R.id.left_button:
                    onClickListener.onClick(DialogUtils.dialog, DialogInterface.BUTTON_NEGATIVE);
                    break;
                case R.id.right_button:
                    onClickListener.onClick(DialogUtils.dialog, DialogInterface.BUTTON_POSITIVE);
                    break;
                default:
            }
        }
    }
}
