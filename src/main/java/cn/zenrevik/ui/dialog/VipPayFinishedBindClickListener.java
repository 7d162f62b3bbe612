/*
 * Confirm listener for the bonus-days dialog: dismisses it, then calls
 * DialogUtils.showToLoginAndBindDialog when no user is logged in.
 */
package cn.zenrevik.ui.dialog;

import android.content.DialogInterface;

import cn.zenrevik.mod.userinfo.UserInfoHelper;

class VipPayFinishedBindClickListener implements DialogInterface.OnClickListener {

    VipPayFinishedBindClickListener() {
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
