package cn.zenrevik.ui.dialog;

import android.view.View;

/**
 * The add button: hands the chosen list on, then closes the dialog.
 */
final class AddListDialog$1 implements View.OnClickListener {
    final AddListDialog dialog;

    AddListDialog$1(AddListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.addToList();
        dialog.dismiss();
    }
}
