/*
 * Measures a frame layout as a square. The side is the offered width in portrait and the offered
 * height in landscape.
 */
package cn.zenrevik.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.zenrevik.base.util.DeviceUtils;

/**
 * 正方形格子：竖屏以宽度为边长，横屏以高度为边长
 */
public class GridItem extends FrameLayout {
    public GridItem(Context context) {
        super(context);
    }

    public GridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes are resolved first, with 0 when the spec is unspecified, only so they can be
        // read below. The final call overwrites them.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        int childWidthMeasureSpec;
        if (DeviceUtils.isPortrait(getResources())) {
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                    MeasureSpec.EXACTLY);
        } else {
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    childHeightSize, MeasureSpec.EXACTLY);
        }
        // Passing the same exact spec for both axes makes the result square. In portrait, an
        // offered 300×500 gives 300×300; in landscape, 800×480 gives 480×480.
        super.onMeasure(childWidthMeasureSpec, childWidthMeasureSpec);
    }
}
