/*
 * Gives every item the same left and right offset, the stored spacing, and leaves top and bottom
 * unset; getSpacing hands that value back.
 */
package cn.zenrevik.ui.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.view.View;

/**
 * 调整GridLayoutManager 的间隙
 */
public class GridSpacingItemArtistDecoration extends ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemArtistDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = false;
    }

    public GridSpacingItemArtistDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Both sides get the full value, so neighbouring items sit 2 * spacing apart. For example,
        // spacing 8 gives a 16 px gap between items and 8 px at each outer edge.
        outRect.left = spacing;
        outRect.right = spacing;
    }

    public int getSpacing() {
        return spacing;
    }

}
