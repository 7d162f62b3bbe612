package cn.zenrevik.ui.itemdecoration;

import android.content.Context;

/** A divider between rows (orientation 1 = vertical list), drawn with the drawable it is given. */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
