/*
 * Puts the same vertical offset on the top and bottom of each item. Side offsets come either from
 * a fixed rule for the first three positions (vinyl mode) or from the item's column within the
 * layout manager's span count.
 */
package cn.zenrevik.ui.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 通过 getItemOffsets 给 Item 设置偏移量来实现间距。
 * 首列左侧与末列右侧使用双倍的水平间距。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpace;
    private int verticalSpace;

    private boolean isVinyl;

    public SpaceItemDecoration(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
        verticalSpace = 0;
        this.isVinyl = false;
    }

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.isVinyl = false;
    }

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace, boolean isVinyl) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.isVinyl = isVinyl;
    }

    /**
     * Grid is tested before linear, its superclass. A linear list treats all its items as one row,
     * and other managers give 0.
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
        // Vinyl mode never reads the span count, so it works with any layout manager.
        if (isVinyl) {
            //前三个item不留间距
            if (itemPosition < 3) {
                outRect.top = 0;
                outRect.bottom = 0;
                outRect.left = 0;
                outRect.right = 0;
            } else {
                outRect.left = horizontalSpace;
                outRect.right = horizontalSpace;
            }
        } else {
            // The two checks run separately, so with one column an item gets 2 * horizontalSpace
            // on both sides. With three columns and 8, position 0 gets left 16 and right 8,
            // position 1 gets 8 and 8, and position 2 gets 8 and 16. Outer edges and the gaps
            // between items therefore all come to 16.
            int itemSpanCount = getSpanCount(parent);
            if ((itemPosition + 1) % itemSpanCount == 0) {
                outRect.right = horizontalSpace * 2;
            } else {
                outRect.right = horizontalSpace;
            }
            if (itemPosition % itemSpanCount == 0) {
                outRect.left = horizontalSpace * 2;
            } else {
                outRect.left = horizontalSpace;
            }
        }
    }
}
