package cn.zenrevik.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "get SMS code" button: start() disables it and counts 60 seconds down on it, then it comes
 * back with its own text; cancel() stops the count at once.
 */
public class VerificationCodeView extends TextView {
    private static final int SECONDS = 60;
    private CharSequence label;
    private int remain;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (--remain <= 0) {
                cancel();
            } else {
                setText(remain + "秒后重发");
                postDelayed(this, 1000);
            }
        }
    };

    public VerificationCodeView(Context context) {
        super(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (remain > 0) {
            return;
        }
        label = getText();
        remain = SECONDS;
        setEnabled(false);
        setText(remain + "秒后重发");
        postDelayed(tick, 1000);
    }

    public void cancel() {
        removeCallbacks(tick);
        if (label != null) {
            setText(label);
        }
        remain = 0;
        setEnabled(true);
    }
}
