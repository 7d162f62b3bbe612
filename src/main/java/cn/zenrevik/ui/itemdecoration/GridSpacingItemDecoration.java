/*
 * Sets only the left and right offsets of each item from its adapter position, with the layout
 * picked by the isVinylShow flag at construction; top and bottom are never set.
 */
package cn.zenrevik.ui.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 调整GridLayoutManager 的间隙
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean isVinylShow;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.isVinylShow = false;
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean isVinylShow) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.isVinylShow = isVinylShow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        // In vinyl mode position 0 gets no side offsets and returns early, positions 1 and 2 start
        // flush on the left, and every later item gets spacing on both sides.
        if (isVinylShow == true) {
            if (position == 0) {
                outRect.left = 0;
                outRect.right = 0;
                return;
            }
            if (position == 1 || position == 2) {
                outRect.left = 0;
            } else {
                outRect.left = spacing;
            }
            outRect.right = spacing;
        } else {
            // Spacing 10 gives positions 0 and 1 a left offset of 20 and all others 10, with a
            // right offset of 10 for every item.
            outRect.left = (position == 0 || position == 1) ? spacing * 2 : spacing;
            outRect.right = spacing;
        }

    }

}
