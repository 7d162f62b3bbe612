/*
 * Confirm listener for the exchange-success dialog: dismisses it on any button, then calls
 * showToLoginAndBindDialog only if the user is not logged in.
 */
package cn.zenrevik.ui.dialog;

import android.content.DialogInterface;

import cn.zenrevik.mod.userinfo.UserInfoHelper;

final class VipExchangeFinishedClickListener implements DialogInterface.OnClickListener {

    VipExchangeFinishedClickListener() {
        super();
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
        if (!UserInfoHelper.isLoggedIn()) {
            DialogUtils.showToLoginAndBindDialog();
        }
    }
}
