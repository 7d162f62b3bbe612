/*
 * Dialog button listener that dismisses the dialog on any button and then opens the login dialog
 * for the stored activity; showToLoginDialog uses it.
 */
package cn.zenrevik.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

final class LoginPromptClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    LoginPromptClickListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
        DialogUtils.showLoginDialog(activity);
    }
}
