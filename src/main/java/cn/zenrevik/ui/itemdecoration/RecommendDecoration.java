/*
 * Fixes one horizontal and one vertical spacing when constructed and applies them per column in
 * getItemOffsets, using the column count read from the layout manager on each call. Later changes
 * to resources or DeviceUtils.HEIGHT do not affect an instance that already exists.
 */
package cn.zenrevik.ui.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import cn.zenrevik.base.util.DeviceUtils;

import com.prisanor.App;
import com.prisanor.R;

/**
 * 推荐列表的间距
 * 间距根据屏幕尺寸和尺寸资源计算，无法计算时使用传入的值
 */
public class RecommendDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpace;
    private int verticalSpace;

    public RecommendDecoration(int horizontalSpace, int verticalSpace) {
        // Worked case: width 1000, x20 * 2 = 40 and x190 = 250 give proWidth 320 and itemWidth 70.
        // That yields horizontalSpace 35 and verticalSpace 52, because integer division drops the
        // half. If itemWidth is not positive, both become 2; the arguments are used only when
        // width itself is not positive.
        int width = DeviceUtils.HEIGHT - App.getInstance().getResources().getDimensionPixelSize(R.dimen.x18) * 2;
        if (width > 0) {
            int plastwo = App.getInstance().getResources().getDimensionPixelSize(R.dimen.x20) * 2;
            int recommendSpace = App.getInstance().getResources().getDimensionPixelSize(R.dimen.x190);
            int proWidth = (width - plastwo) / 3;
            int itemWidth = proWidth - recommendSpace;
            if (itemWidth > 0) {
                this.horizontalSpace = itemWidth / 2;
                this.verticalSpace = (this.horizontalSpace * 3) / 2;
            } else {
                this.horizontalSpace = 2;
                this.verticalSpace = 2;
            }
        } else {
            this.horizontalSpace = horizontalSpace;
            this.verticalSpace = verticalSpace;
        }
    }

    /**
     * GridLayoutManager is tested before LinearLayoutManager, which it extends. A linear list
     * counts all its items as one row, and any other or missing manager gives 0, which
     * getItemOffsets cannot use as a modulus.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            spanCount = layoutManager.getItemCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.top = verticalSpace;
        outRect.bottom = verticalSpace;
        int itemSpanCount = getSpanCount(parent);
        // The first column sets only right, the last column only left, and middle columns get
        // horizontalSpace on each side. With three columns and 35, position 3 gets right 70,
        // position 5 gets left 70, and position 4 gets 35 on both sides.
        if (itemPosition % itemSpanCount == 0) {
            outRect.right = horizontalSpace * 2;
        } else if ((itemPosition + 1) % itemSpanCount == 0) {
            outRect.left = horizontalSpace * 2;
        } else {
            outRect.left = horizontalSpace;
            outRect.right = horizontalSpace;
        }
    }
}
