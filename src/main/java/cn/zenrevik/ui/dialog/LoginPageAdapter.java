/*
 * Each page view doubles as the pager's key object: instantiateItem adds the view at that position
 * to the container and returns it, and destroyItem removes it again.
 */
package cn.zenrevik.ui.dialog;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the login dialog's pager, one ready-made view each.
 */
public class LoginPageAdapter extends PagerAdapter {
    private final List<View> views;
    private final Context context;

    public LoginPageAdapter(List<View> views, Context context) {
        this.views = views;
        this.context = context;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position);
        // addView fails on a view that still has a parent, so a page can only come back after
        // destroyItem has removed it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
