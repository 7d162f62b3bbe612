/*
 * Click handler for a custom check row: each click flips the image's selected state and reports
 * the new state to a checked-change listener.
 */
package cn.zenrevik.ui.dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

final class CheckToggleClick implements View.OnClickListener {

    private final CompoundButton.OnCheckedChangeListener checkListener;
    private final ImageView check;

    CheckToggleClick(ImageView check, CompoundButton.OnCheckedChangeListener checkListener) {
        super();
        this.check = check;
        this.checkListener = checkListener;
    }

    @Override
    public void onClick(View v) {
        boolean isCheck;
        if (check.isSelected()) {
            isCheck = false;
            check.setSelected(false);
        } else {
            isCheck = true;
            check.setSelected(true);
        }
        // No CompoundButton exists here, so the button argument is null and the listener must rely
        // on the boolean alone.
        checkListener.onCheckedChanged(null, isCheck);
    }
}
