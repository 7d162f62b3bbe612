/*
 * Picks side offsets for each item from fixed dimension resources, depending on whether its
 * position lands in the first, last or a middle column, and adds vertical gaps from verticalSpace.
 * The column count is read from the layout manager on every call, so offsets follow its current
 * span count.
 */
package cn.zenrevik.ui.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.prisanor.App;
import com.prisanor.R;

/**
 * 歌单列表的间距：首列、末列与中间列使用不同的左右偏移，列数大于2时上方也留出间距
 */
public class SonglistVerticalDeoration extends RecyclerView.ItemDecoration {
    private int horizontalSpace;
    private int verticalSpace;

    public SonglistVerticalDeoration(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
        // With this constructor both vertical offsets stay 0.
        verticalSpace = 0;
    }

    public SonglistVerticalDeoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    /**
     * Grid and staggered managers give their span count and a linear manager its item count.
     * Anything else gives 0, which the modulo in getItemOffsets cannot take.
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
        outRect.bottom = verticalSpace;
        int itemSpanCount = getSpanCount(parent);
        // The bottom always gets verticalSpace, and the top gets it only with more than two
        // columns, so rows there end up two gaps apart.
        if (itemSpanCount > 2) {
            outRect.top = verticalSpace;
        }
        // The first column gets a small x5 outside and a wider x28 inside, the last column mirrors
        // that, and middle columns get x16 on each side. With two columns no item is a middle one;
        // with one column every item takes this first branch.
        if (itemPosition % itemSpanCount == 0) {
            outRect.left = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.x5);
            outRect.right = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.x28);
        } else if ((itemPosition + 1) % itemSpanCount == 0) {
            outRect.right = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.x5);
            outRect.left = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.x28);
        } else {
            outRect.right = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.x16);
            outRect.left = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.x16);
        }
    }

}
