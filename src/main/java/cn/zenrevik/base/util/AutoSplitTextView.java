/*
 * Re-wraps its own text after each layout. The text last set from outside is kept in rawText and
 * broken into lines by measuring each character against the content width. The result is set back
 * with splitting raised, so setText does not overwrite rawText with the wrapped copy. Text is set
 * only when the wrapped result differs from what is shown, so the next layout finds them equal and
 * stops.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that breaks its text into lines itself, character by character at the available width,
 * so mixed Chinese and Latin text fills each line instead of wrapping only at spaces.
 */
public class AutoSplitTextView extends TextView {
    private CharSequence rawText;
    private boolean splitting;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!splitting) {
            rawText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || TextUtils.isEmpty(rawText)) {
            return;
        }
        String split = splitText(rawText.toString(), getPaint(), width);
        // Comparing first avoids a setText, and the new layout it triggers, on every pass.
        if (!split.contentEquals(getText())) {
            splitting = true;
            setText(split);
            splitting = false;
        }
    }

    private static String splitText(String text, Paint paint, float width) {
        StringBuilder sb = new StringBuilder();
        // Line breaks already in the text are kept; carriage returns are dropped first.
        String[] lines = text.replace("\r", "").split("\n");
        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];
            float used = 0;
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                float cw = paint.measureText(String.valueOf(c));
                // The used > 0 check puts at least one character on each line, even when a single
                // character is wider than the available width.
                if (used + cw > width && used > 0) {
                    sb.append('\n');
                    used = 0;
                }
                sb.append(c);
                used += cw;
            }
            if (l < lines.length - 1) {
                sb.append('\n');
            }
        }
        return sb.toString();
    }
}
