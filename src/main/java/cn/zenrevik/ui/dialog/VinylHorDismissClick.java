/*
 * Close-button handler for the landscape album dialog; dismisses the shared DialogUtils.dialog.
 */
package cn.zenrevik.ui.dialog;

import android.view.View;

final class VinylHorDismissClick implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        DialogUtils.dialog.dismiss();
    }
}
