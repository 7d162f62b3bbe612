/*
 * Maps clicks on the white dialog's buttons to DialogInterface button constants and forwards them,
 * with the shared DialogUtils.dialog, to one listener.
 */
package cn.zenrevik.ui.dialog;

import com.prisanor.R;
import android.content.DialogInterface;
import android.view.View;

final class WhiteDialogWithNeutralClick implements View.OnClickListener {

    private final DialogInterface.OnClickListener onClickListener;

    WhiteDialogWithNeutralClick(DialogInterface.OnClickListener onClickListener) {
        super();
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // A null listener makes every button a plain dismiss of the shared dialog.
        if (onClickListener == null) {
            DialogUtils.dialog.dismiss();
        } else {
            // left_button gives BUTTON_NEGATIVE, btn_netural BUTTON_NEUTRAL and right_button
            // BUTTON_POSITIVE; any other view id does nothing.
            switch (v.getId()) {

                case R.id.left_button:
                    onClickListener.onClick(DialogUtils.dialog, DialogInterface.BUTTON_NEGATIVE);
                    break;
                case R.id.btn_netural:
                    onClickListener.onClick(DialogUtils.dialog, DialogInterface.BUTTON_NEUTRAL);
                    break;
                case R.id.right_button:
                    onClickListener.onClick(DialogUtils.dialog, DialogInterface.BUTTON_POSITIVE);
                    break;
                default:
                    break;
            }
        }
    }
}
