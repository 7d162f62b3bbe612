/*
 * Shows catalogue items as rows, each with a name label, a circle-cropped cover loaded through
 * Glide from the item's URL, and an overlay drawable picked by day or night mode. Items only
 * accumulate through setBaseQukuItems. That call also builds the shared Glide options, so it is
 * expected before any row is bound. setUpdate lets callers redraw either just the row of the
 * currently playing track or every row.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.imageloader.GlideUtils;
import cn.zenrevik.base.imageloader.glide.CircleCrop;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LibSongListAdapter extends BaseKuwoAdapter {
    /**
     * Backing list; setBaseQukuItems appends to it and nothing in this adapter removes entries.
     */
    private List<BaseQukuItem> baseQukuItems = new ArrayList<>();
    private Context context;
    /**
     * Glide options shared by both image loads; assigned only in setBaseQukuItems, so it stays
     * null until that first call.
     */
    private RequestOptions options;
    private int textColor;
    private int textColorDay;

    public LibSongListAdapter(Context context) {
        this.context = context;
        // Both colors are read once here, so a skin change after construction is not picked up by
        // this adapter instance.
        this.textColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        this.textColorDay = SkinMgr.getInstance().getSkinColor(R.color.text_color);
    }

    @Override
    public BaseQukuItem getItem(int position) {
        return (BaseQukuItem) this.baseQukuItems.get(position);
    }

    @Override
    public int getItemCount() {
        return this.baseQukuItems.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder collectionViewHolder, int position) {
        super.onBindViewHolder(collectionViewHolder, position);
        BaseQukuViewHolder holder = (BaseQukuViewHolder) collectionViewHolder;
        BaseQukuItem item = getItem(position);
        holder.textName.setText(item.getName());
        // The night overlay is the default; day mode swaps in the day_ variant and the day text
        // color.
        int defaultImageResId = R.drawable.shape_lib_listsong_item;
        if (SceneMgr.isDayMode()) {
            holder.textName.setTextColor(this.textColorDay);
            defaultImageResId = R.drawable.day_shape_lib_listsong_item;
        } else {
            holder.textName.setTextColor(this.textColor);
        }
        String url = item.getImageUrl();
        // Both loads use the same circle-crop options, so the overlay drawable is cropped to the
        // same circle as the cover under it.
        Glide.with(context).load(url).apply(options).into(holder.image);
        Glide.with(context).load(Integer.valueOf(defaultImageResId)).apply(options).into(holder.imageCover);
    }

    @Override
    public BaseQukuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BaseQukuViewHolder(LayoutInflater.from(this.context).inflate(R.layout.songlist_item, viewGroup, false));
    }

    public void setBaseQukuItems(List<BaseQukuItem> items) {
        this.baseQukuItems.addAll(items);
        this.options = GlideUtils.createOptions()
                .placeholder(R.drawable.lyric_cover_loading)
                .error(R.drawable.lyric_cover_loading)
                .transform(new CircleCrop());
        notifyDataSetChanged();
    }

    public void setUpdate(boolean isUpdate) {
        if (isUpdate) {
            // Only the row at the current track's songlistPosition is redrawn; if nothing is
            // playing, no row is notified at all.
            Music currMusic = ModMgr.getPlayControl().getCurrentMusic();
            if (currMusic != null) {
                notifyItemChanged(currMusic.songlistPosition);
            }
            return;
        }
        notifyDataSetChanged();
    }

    public static class BaseQukuViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        ImageView image;
        ImageView imageCover;
        TextView textName;

        public BaseQukuViewHolder(View itemView) {
            super(itemView);
            this.imageCover = (ImageView) itemView.findViewById(R.id.item_collection_image_bg);
            this.image = (ImageView) itemView.findViewById(R.id.item_collection_image);
            this.textName = (TextView) itemView.findViewById(R.id.item_collection_name);
        }
    }
}
