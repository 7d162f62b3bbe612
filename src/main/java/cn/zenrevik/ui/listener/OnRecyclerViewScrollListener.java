/*
 * Records the last visible adapter position on each scroll, and when scrolling stops with that
 * position at the end of the adapter it calls onBottom. In landscape it also drives the SeekBar as
 * a row indicator. The bar's max is the last row index, and its progress is the row of the last
 * completely visible item when dx is positive, or of the first visible item otherwise.
 */
package cn.zenrevik.ui.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.SeekBar;

import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;

/**
 * 功能：为RecyclerView设置滚动监听的基类，滑动到底部时回调onBottom。
 * <p>
 * 说明：支持LinearLayoutManager/GridLayoutManager/StaggeredGridLayoutManager；
 * 横屏时用SeekBar显示滚动进度，竖屏时隐藏SeekBar。
 */
public class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Updated in onScrolled in both orientations. onScrollStateChanged then sees the value from
     * the last scroll, or 0.
     */
    private int lastVisibleItemPosition = 0;
    /**
     * Allocated at the staggered span count on first use, then reused by three different queries,
     * each of which overwrites it.
     */
    private int[] lastPositions;
    private SeekBar pageScorllBar;

    /**
     * Portrait visibility is decided only here; in landscape, onScrolled shows or hides the bar.
     */
    public OnRecyclerViewScrollListener(SeekBar pageSscorllBar) {
        pageScorllBar = pageSscorllBar;
        if (pageScorllBar != null && DeviceUtils.isPortrait(pageScorllBar.getResources())) {
            pageScorllBar.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a non-empty array; for example, [7, 9, 8] gives 9.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    protected void onBottom() {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The itemsCount check matters for an empty list, where totalItemCount - 1 is -1 and any
        // stored position would pass. onBottom fires every time scrolling settles at the end, so
        // it can run more than once.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            final int itemsCount = layoutManager.getChildCount();
            final int totalItemCount = layoutManager.getItemCount();
            LogMgr.e("艾迦号", "visibleItemCount： " + itemsCount + " totalItemCount: " + totalItemCount);
            if (itemsCount > 0 && lastVisibleItemPosition >= totalItemCount - 1) {
                onBottom();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean portrait = DeviceUtils.isPortrait(recyclerView.getResources());
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Only the position needed for the current direction is filled in; the other stays 0, and
        // a linear list counts as one column.
        int lastCompleteVisibleItemPosition = 0;
        int firstVisibleItemPosition = 0;
        int spanCount = 1;
        // Grid is checked before Linear because GridLayoutManager extends LinearLayoutManager;
        // otherwise spanCount would stay 1.
        if (layoutManager instanceof GridLayoutManager) {
            //通过LayoutManager找到当前显示的最后的item的position
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // A dx of 0, as in a purely vertical scroll, takes the first-visible branch.
            if (dx > 0) {
                lastCompleteVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            } else {
                firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (dx > 0) {
                lastCompleteVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            } else {
                firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (lastPositions == null) {
                lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            }
            //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
            //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
            lastVisibleItemPosition = findMax(lastPositions);
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            if (dx > 0) {
                ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(lastPositions);
                // Progress uses the last span's entry, not the maximum; lastVisibleItemPosition
                // was already taken from the buffer before this overwrite.
                lastCompleteVisibleItemPosition = lastPositions[lastPositions.length - 1];
            } else {
                ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(lastPositions);
                firstVisibleItemPosition = lastPositions[0];
            }

        } else if (!portrait) {
            // In landscape, any other layout manager type stops here with an exception.
            throw new RuntimeException(
                    "请为rcycleview指定layoutmanager为LinearLayout，GridLayout或者StaggeredGridLayoutManager");
        }
        //可视的list已经全部完成，则没必要在该行显示了
        if (pageScorllBar != null && !portrait) {
            int totalItemCount = layoutManager.getItemCount();
            int childCount = layoutManager.getChildCount();
            // If childCount equals totalItemCount, the bar is hidden.
            if (childCount >= totalItemCount) {

                // Returning here leaves max and progress as they were while every item has a view;
                // an empty adapter also ends here, since 0 >= 0.
                Utils.hideView(pageScorllBar);
                return;
            } else {
                Utils.showView(pageScorllBar);

            }
            // For example, 25 items in 4 columns give rows 0 to 6, so max is 6.
            int maxRow = (totalItemCount - 1) / spanCount;
            if (pageScorllBar.getMax() != maxRow) {
                pageScorllBar.setMax(maxRow);
            }
            if (dx > 0) {
                // A last completely visible position of 13 with 4 columns shows row 3, and a
                // NO_POSITION of -1 divides to 0.
                pageScorllBar.setProgress(lastCompleteVisibleItemPosition / spanCount);
            } else {
                pageScorllBar.setProgress(firstVisibleItemPosition / spanCount);
            }
        }
    }
}
