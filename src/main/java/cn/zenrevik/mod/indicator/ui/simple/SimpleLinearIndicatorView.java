/*
 * Draws the indicator as a bar along the bottom edge. Its ends are interpolated between the
 * current title's place and the next one's, taken from the list the container hands over and
 * refills on every layout.
 */
package cn.zenrevik.mod.indicator.ui.simple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.zenrevik.mod.indicator.base.IPagerIndicator;
import cn.zenrevik.mod.indicator.base.IndicatorParameter;
import cn.zenrevik.mod.indicator.model.LocationModel;
import cn.zenrevik.mod.indicator.utils.IndicatorHelper;

import java.util.List;

/** A line under the selected title, sliding between titles as the pager scrolls. */
public class SimpleLinearIndicatorView extends View implements IPagerIndicator {
    private final IndicatorParameter parameter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LocationModel> locations;
    private float left;
    private float right;

    public SimpleLinearIndicatorView(Context context, IndicatorParameter parameter) {
        super(context);
        this.parameter = parameter;
    }

    @Override
    public void onPositionDataProvide(List<LocationModel> locations) {
        this.locations = locations;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        // Before the first layout, or with no titles, the bar keeps its last ends (0 and 0 at
        // first, so nothing shows).
        if (locations == null || locations.isEmpty()) {
            return;
        }
        LocationModel current = IndicatorHelper.getLocationClamped(locations, position);
        LocationModel next = IndicatorHelper.getLocationClamped(locations, position + 1);
        // The ends move linearly with positionOffset: going from 0..100 to 100..220, at offset 0.5
        // the bar spans 50..160.
        left = current.left + (next.left - current.left) * positionOffset;
        right = current.right + (next.right - current.right) * positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(parameter.lineColor);
        canvas.drawRect(left, getHeight() - parameter.lineHeight, right, getHeight(), paint);
    }
}
