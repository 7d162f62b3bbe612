/*
 * Pages through skin preview images in a ViewPager, each page 80% of the pager width. getCount
 * reads skinPack, so setSkinPack must be called first; a type 1 skin pages through the two bundled
 * drawables stored in ids, any other type through the file paths given to the constructor.
 * instantiateItem adds a new ImageView per page and loads a file with Glide or falls back to a
 * resource id, and destroyItem removes it again.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenrevik.base.imageloader.GlideUtils;
import cn.zenrevik.mod.skin.SkinPack;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;

public class SkinDetailAdapter extends PagerAdapter {
    private List ids;
    private Context context;
    private RequestOptions options;
    private List<String> paths;
    private SkinPack skinPack;

    public SkinDetailAdapter(Context context, List list) {
        this.context = context;
        paths = list;
    }

    private int getId(int pos) {
        // Returns -1 when ids was never built, which happens for any skin type other than 1.
        if (ids == null) return -1;
        int i = (int) ids.get(pos);
        return i;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A type 1 skin shows two pages however many paths there are; for example, with five paths
        // it still counts two.
        if (skinPack.getType() == 1) {
            return ids.size();
        }
        return paths.size();
    }

    public String getItem(int i) {
        if (paths == null || paths.size() <= i || i < 0) {
            return null;
        }
        return paths.get(i);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
        // keeping old views.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // A width under 1 leaves part of the next page visible beside the current one.
        return 0.8f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The container supplies layout parameters but the view is not attached by inflate; the
        // next line adds it.
        ImageView inflate = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_skin_detail, container, false);
        container.addView(inflate);

        // Without a file path the page shows a bundled resource
        String item = getItem(position);
        if (TextUtils.isEmpty(item)) {
            inflate.setImageResource(getId(position));
        } else {
            // Loads the image from the file path with the options built in setSkinPack.
            Glide.with(context).load(new File(item)).apply(options).into(inflate);
        }
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself.
        return view == object;
    }

    public void setSkinPack(SkinPack skinPack2) {
        skinPack = skinPack2;
        // Both the loading placeholder and the error image are the default skin drawable.
        options = GlideUtils.getRequestOptions(-1)
                .placeholder(R.drawable.skin_default)
                .error(R.drawable.skin_default);
        // Decoded images are not kept in Glide's memory cache, so each page load decodes the file
        // again.
        options.skipMemoryCache(true);
        // ids is only built for type 1; for other types it keeps whatever it held before.
        if (skinPack2.getType() == 1) {
            ids = new ArrayList();
            ids.add(R.drawable.skin_default);
            ids.add(R.drawable.skin_normal_play);
        }
    }
}
