/*
 * Builds its layout in code, with the title above a row holding the no and the yes button, both
 * hidden until setButton configures one. setButton shows the chosen button with its text and wires
 * a click that closes the dialog before calling the listener with the same which value. setTitle
 * writes into this title view rather than the window's title.
 */
package cn.zenrevik.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog: a title and up to two buttons; a button closes the dialog and then tells its
 * listener.
 */
public class KuwoAlert extends Dialog {

    /**
     * Same values as DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
     */
    public static final int BUTTON_YES = -1;
    public static final int BUTTON_NO = -2;

    public interface OnClickListener {
        /** @param isCheck the state of the dialog's check box (this dialog has none: false) */
        void onClick(KuwoAlert dialog, int which, boolean isCheck);
    }

    private final TextView titleView;
    private final Button noButton;
    private final Button yesButton;

    public KuwoAlert(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 24 dp in pixels, truncated: at density 2.0 this is 48 px on each side.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        noButton = new Button(context);
        yesButton = new Button(context);
        buttons.addView(noButton);
        buttons.addView(yesButton);
        // Hidden from the start so a dialog given only one setButton call shows only that button.
        noButton.setVisibility(View.GONE);
        yesButton.setVisibility(View.GONE);
        root.addView(buttons);
        setContentView(root);
    }

    public void setButton(final int which, CharSequence text, final OnClickListener listener) {
        // Any which other than BUTTON_YES sets up the no button; calling again replaces its text
        // and listener.
        Button button = which == BUTTON_YES ? yesButton : noButton;
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(KuwoAlert.this, which, false);
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
