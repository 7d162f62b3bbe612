/*
 * A SeekBar that paints the current position as text and can refuse touches that start well
 * outside the track. The two listener setters share SeekBar's single listener slot; the
 * OnSeekChangeListener overload wraps the callbacks so each move arrives as a SeekParams. Track
 * colours go through the platform tint lists, while the text colour lives in the paint that onDraw
 * reuses.
 */
package cn.zenrevik.mod.seekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * The play progress bar: progress and max in ms, with the played time (m:ss) drawn above the
 * thumb. Listeners hear about moves either as a plain SeekBar listener or as an
 * OnSeekChangeListener.
 */
public class IndicatorSeekBar extends SeekBar {
    /**
     * Centred alignment makes the x passed to drawText the middle of the text, so the text sits
     * over the thumb.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Left at 0 by default, which turns off the outside-touch check in onTouchEvent.
     */
    private float touchXModification;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        // Passing the platform seekBarStyle attribute keeps the standard SeekBar look when the bar
        // is inflated from XML.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sized in scaled pixels, so the text follows the user's font scale; onDraw skips the text
        // when the view is shorter than twice this size.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFFFFFFFF);
    }

    public void setThumbDrawable(Drawable drawable) {
        setThumb(drawable);
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(listener);
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        // Replaces any listener set through either overload; null clears it, and the wrapper
        // reports this bar rather than the seekBar argument.
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public void setTrackProgressColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setBackgroundTrackColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setProgressTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** How far (px) left of the track's start or right of its end a touch still counts. */
    public void setModificationTouchXValue(float value) {
        touchXModification = value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press is tested; returning false on ACTION_DOWN means the view gets no further
        // events for that gesture. For example, with paddingLeft 20 and a value of 8, a press at x
        // < 12 is ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchXModification > 0
                && (event.getX() < getPaddingLeft() - touchXModification
                || event.getX() > getWidth() - getPaddingRight() + touchXModification)) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        // Skips the text when max is 0 or less (the division below needs it) or when the view is
        // too short to fit it.
        if (max <= 0 || getHeight() < textPaint.getTextSize() * 2) {
            return;
        }
        // Example: progress 125000 ms is 125 s, drawn as "2:05".
        int seconds = getProgress() / 1000;
        // Tracks the thumb centre across the padded track; at half of max on a 300 px track with
        // 20 px left padding, x = 20 + 150 = 170.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (float) getProgress() / max;
        // The baseline sits one text height from the top, and Locale.US keeps the digits ASCII.
        canvas.drawText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60), x, textPaint.getTextSize(), textPaint);
    }
}
