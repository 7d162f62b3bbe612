package cn.zenrevik.ui.dialog;

import android.content.DialogInterface;

/**
 * The dialog a ButtonCallback is answered with: the one whose button was pressed.
 */
public class DialogDiy implements DialogInterface {
    private final DialogInterface dialog;

    DialogDiy(DialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public void cancel() {
        dialog.cancel();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Button listener of DialogUtils' white dialogs: the positive button calls onPositive, any other
     * onNegative.
     */
    public abstract static class ButtonCallback implements DialogInterface.OnClickListener {
        public abstract void onPositive(DialogDiy dialog);

        public abstract void onNegative(DialogDiy dialog);

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onPositive(new DialogDiy(dialog));
            } else {
                onNegative(new DialogDiy(dialog));
            }
        }
    }
}
