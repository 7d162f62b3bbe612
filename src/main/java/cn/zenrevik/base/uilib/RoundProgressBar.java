/*
 * Draws a dark ring and a white progress arc that starts at the top and sweeps progress/max of a
 * full circle. The setters use postInvalidate, so they can be called off the UI thread.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：底环加按 progress/max 画出的进度弧。
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public synchronized void setMax(int max) {
        // Kept at 1 or more so the sweep division in onDraw never divides by zero.
        this.max = Math.max(1, max);
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..max as set at the time, so the sweep stays within 0..360 degrees; for
        // example, 50 of 100 sweeps 180.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width, at least 4px, and the oval is inset by it so the
        // stroke is not cut off at the edges.
        float width = Math.max(4f, getWidth() / 12f);
        paint.setStrokeWidth(width);
        oval.set(width, width, getWidth() - width, getHeight() - width);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
