package cn.zenrevik.base.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The frame of one card on the home grid: a RelativeLayout kept square, as tall as it is wide.
 */
public class RootItemView extends RelativeLayout {
    public RootItemView(Context context) {
        super(context);
    }

    public RootItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
