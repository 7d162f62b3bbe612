/*
 * Builds and lays out a tab strip for a KwIndicator. onDataChanged creates one title view per
 * page, using the owner's page count, and a fresh indicator. onLayout measures where each title
 * sits and hands those places to the indicator, while onPageSelected and onPageScrolled move the
 * highlight. attach must come before onDataChanged, since the page count and title taps go through
 * the owner. The locations list is reused across layouts and passed by reference, so the indicator
 * reads the places from the latest layout.
 */
package cn.zenrevik.mod.indicator.ui.simple;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.zenrevik.mod.indicator.base.IPagerIndicator;
import cn.zenrevik.mod.indicator.base.IPagerTitle;
import cn.zenrevik.mod.indicator.base.IndicatorParameter;
import cn.zenrevik.mod.indicator.base.KwIndicator;
import cn.zenrevik.mod.indicator.model.LocationModel;
import cn.zenrevik.mod.indicator.utils.IndicatorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A KwIndicator's row of titles (one per page, from getTitleView) with the indicator view
 * (getIndicator) drawn over it. Tab mode 0: titles at their own width, scrolling sideways; 1
 * (default): the titles share the width equally.
 */
public abstract class SimpleContainer extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final LinearLayout titleLayout;
    private final List<LocationModel> locations = new ArrayList<>();
    private IPagerIndicator indicator;
    private KwIndicator owner;
    private int tabMode = 1;
    /**
     * Page the indicator snaps to after each layout; 0 until onPageSelected runs.
     */
    private int selected;

    public SimpleContainer(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // A sideways scroll moves the titles but not the indicator view, so a new layout
                // recomputes the title places with the new scroll offset.
                SimpleContainer.this.requestLayout();
            }
        };
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        titleLayout = new LinearLayout(context);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract IPagerIndicator getIndicator(Context context);

    public abstract IPagerTitle getTitleView(Context context, int index);

    /** The title of page index; "" unless overridden. */
    protected CharSequence provideIndicatorTitle(int index) {
        return "";
    }

    /** A line of 3 dp. */
    protected IndicatorParameter provideIndicatorParameter() {
        IndicatorParameter parameter = new IndicatorParameter();
        // lineColor stays 0 unless a subclass sets it.
        parameter.lineHeight = IndicatorHelper.dpToPx(3);
        return parameter;
    }

    public void setTabMode(int tabMode) {
        this.tabMode = tabMode;
    }

    public int getTabMode() {
        return tabMode;
    }

    public void attach(KwIndicator owner) {
        this.owner = owner;
    }

    public void onDataChanged() {
        titleLayout.removeAllViews();
        // The title row may sit in the scroll view or directly in this container, depending on the
        // tab mode at the last build, so it is detached from whichever one holds it before it is
        // added again.
        if (titleLayout.getParent() != null) {
            ((ViewGroup) titleLayout.getParent()).removeView(titleLayout);
        }
        if (indicator instanceof View) {
            removeView((View) indicator);
        }
        int count = owner == null ? 0 : owner.getCount();
        for (int i = 0; i < count; i++) {
            // getTitleView must return a View; onPageSelected later casts these same children back
            // to IPagerTitle.
            View title = (View) getTitleView(getContext(), i);
            final int index = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    owner.onTitleClick(index);
                }
            });
            // Mode 1 gives every title width 0 and weight 1, so four titles in a 1080 px strip get
            // 270 px each; mode 0 lets each title keep its own width.
            LinearLayout.LayoutParams lp = tabMode == 0
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.gravity = Gravity.CENTER_VERTICAL;
            titleLayout.addView(title, lp);
        }
        if (tabMode == 0) {
            scrollView.addView(titleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        } else {
            // Index 0 puts the row under the indicator, which is added after it and so is drawn on
            // top; in this mode the scroll view stays empty.
            addView(titleLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // No pages means no indicator, so onLayout and onPageScrolled skip it.
        indicator = count > 0 ? getIndicator(getContext()) : null;
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        locations.clear();
        // In scrolling mode the places are relative to the visible strip: a title at left 400 with
        // scrollX 300 is reported at 100.
        int offset = tabMode == 0 ? -scrollView.getScrollX() : 0;
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            View title = titleLayout.getChildAt(i);
            LocationModel model = new LocationModel();
            model.left = title.getLeft() + offset;
            model.right = title.getRight() + offset;
            model.top = title.getTop();
            model.bottom = title.getBottom();
            locations.add(model);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(locations);
            // Each layout redraws the indicator at the selected page with offset 0.
            indicator.onPageScrolled(selected, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
    }

    public void onPageSelected(int index) {
        selected = index;
        int count = titleLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitle title = (IPagerTitle) titleLayout.getChildAt(i);
            if (i == index) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (tabMode == 0 && index < count) {
            View title = titleLayout.getChildAt(index);
            // Centres the chosen title: with left 400, width 100 and a 300 px strip, the target is
            // 400 - 100 = 300, which puts the title at 100..200 on screen.
            scrollView.smoothScrollTo(title.getLeft() - (scrollView.getWidth() - title.getWidth()) / 2, 0);
        }
        // Moves the indicator straight to the new page without waiting for scroll events from the
        // pager.
        onPageScrolled(index, 0);
    }

    /** Selects the page at once (a restored tab), without the scrolling animation. */
    public void onPageSelectedNoAnimation(int index) {
        onPageSelected(index);
        if (tabMode == 0 && index < titleLayout.getChildCount()) {
            View title = titleLayout.getChildAt(index);
            // Jumps to the same centred position that the smooth scroll in onPageSelected heads
            // for.
            scrollView.scrollTo(title.getLeft() - (scrollView.getWidth() - title.getWidth()) / 2, 0);
        }
    }
}
