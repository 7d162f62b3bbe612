/*
 * Keeps a tab container and a ViewPager in step. Pager scrolling is forwarded to the container for
 * the indicator. Page selection goes through select, which recolours the titles and tells the
 * listener. A title tap moves the pager, whose own callback then selects. Set the container before
 * bind, because setContainer builds no titles and bind's onDataChanged does nothing without a
 * container.
 */
package cn.zenrevik.mod.indicator.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.zenrevik.mod.indicator.TabSelectedListener;
import cn.zenrevik.mod.indicator.ui.simple.SimpleContainer;

/**
 * Tab strip over a ViewPager: shows a container's titles and indicator, follows the pager's pages
 * and scrolling, and turns the pager when a title is tapped.
 */
public class KwIndicator extends FrameLayout {
    private SimpleContainer container;
    private ViewPager viewPager;
    private TabSelectedListener tabSelectedListener;
    /**
     * Index of the selected page, -1 while none is; it lets select skip repeated calls for the
     * same page.
     */
    private int selected = -1;

    public KwIndicator(Context context) {
        super(context);
    }

    public KwIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContainer(SimpleContainer container) {
        this.container = container;
        removeAllViews();
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.attach(this);
    }

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    public void bind(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (container != null) {
                    container.onPageScrolled(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Builds the titles for the pager's current pages as soon as it is bound.
        onDataChanged();
    }

    /** Pages: how many the bound pager's adapter has. */
    public int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    /** Rebuilds the titles and indicator (page count, titles or colours changed). */
    public void onDataChanged() {
        if (container != null) {
            container.onDataChanged();
            int current = viewPager == null ? 0 : viewPager.getCurrentItem();
            // Reset so that select runs even for the same index and recolours the freshly built
            // titles; the listener then gets onTabSelected again, without an onTabUnselected.
            selected = -1;
            // With no pages (count 0), nothing is selected.
            if (current < getCount()) {
                select(current);
            }
        }
    }

    /** A title was tapped. */
    public void onTitleClick(int index) {
        if (index == selected && tabSelectedListener != null) {
            tabSelectedListener.onTabReselected(index);
        }
        if (viewPager != null) {
            // Selection happens in the pager's onPageSelected callback rather than here, so a tap
            // and a swipe take the same path.
            viewPager.setCurrentItem(index);
        }
    }

    private void select(int index) {
        if (index == selected) {
            return;
        }
        int old = selected;
        selected = index;
        if (container != null) {
            container.onPageSelected(index);
        }
        if (tabSelectedListener != null) {
            if (old >= 0) {
                tabSelectedListener.onTabUnselected(old);
            }
            tabSelectedListener.onTabSelected(index);
        }
    }
}
