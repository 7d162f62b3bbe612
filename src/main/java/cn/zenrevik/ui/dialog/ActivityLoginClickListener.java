/*
 * Dialog button listener that, whichever button is pressed, dismisses the dialog and then opens
 * the login dialog on the stored activity.
 */
package cn.zenrevik.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityLoginClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    ActivityLoginClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
        DialogUtils.showLoginDialog(activity);
    }
}
