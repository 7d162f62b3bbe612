/*
 * Shows the available skin packs as a list, each row with the pack's name, a cover image and a
 * marker on the skin now in use. update swaps in a new list and redraws every row. Each bind asks
 * SkinMgr for the current skin, so after a refresh the marker follows the latest choice. Type 1
 * packs show a bundled drawable as their cover, and type 2 packs load an image file from disk
 * through Glide with shared options.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.imageloader.GlideUtils;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.skin.SkinPack;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkinPickerAdapter extends BaseKuwoAdapter {
    private Context context;
    private RequestOptions options;

    /**
     * Raw list holding SkinPack objects; getItem casts each entry, and update replaces the
     * reference rather than copying.
     */
    private List skinPacks = new ArrayList<>();

    public SkinPickerAdapter(Context context) {
        this.context = context;

        // Placeholder and error both use skin_default, so a missing cover file looks the same as a
        // type 1 cover.
        options = GlideUtils.getRequestOptions(1).placeholder(R.drawable.skin_default).error(R.drawable.skin_default);
        // Skipping the memory cache makes Glide read the file again on each bind instead of
        // reusing a bitmap cached for the same path.
        options.skipMemoryCache(true);
    }

    @Override
    public SkinPack getItem(int position) {
        return (SkinPack) skinPacks.get(position);
    }

    @Override
    public int getItemCount() {
        return skinPacks.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        SkinPackViewHolder holder = (SkinPackViewHolder) viewHolder;
        SkinPack skinPack = getItem(i);
        SkinPack currentSkin = SkinMgr.getInstance().getCurrentSkin();
        // Reset to GONE first because holders are recycled; otherwise a marker from an earlier row
        // would stay visible.
        holder.ivSkinUsing.setVisibility(View.GONE);
        // Since && binds tighter than ||, the marker shows when no skin is current and this pack
        // is type 1, or when the current skin equals this pack.
        if (currentSkin == null && skinPack.getType() == 1 || (currentSkin != null && currentSkin.equals(skinPack))) {
            holder.ivSkinUsing.setVisibility(View.VISIBLE);
        }

        String name = skinPack.getSkinName();
        if (SceneMgr.isDayMode()) {
            holder.tvSkinName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        } else {
            holder.tvSkinName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        }
        holder.tvSkinName.setText(name);

        switch (skinPack.getType()) {
            case 1:
                holder.ivSkinCover.setImageResource(R.drawable.skin_default);
                return;
            // The cast in the path expression requires the adapter's context to be an Activity
            // whenever a type 2 pack is bound.
            case 2:
                // Cover image is read from the downloaded skin's folder
                String skinPath = DirUtils.getDirectory(13) + skinPack.getFolderName() + "/" + skinPack.getDirForActivity((Activity) context) + "/" + skinPack.getDisplayName();
                Glide.with(context).load(new File(skinPath)).apply(options).into(holder.ivSkinCover);
                LogMgr.e("Skin", "filePath:" + skinPath);
                return;
            default:
                return;
        }
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row keep its layout params without
        // being added twice.
        return new SkinPackViewHolder(LayoutInflater.from(context).inflate(R.layout.item_skin_picker, viewGroup, false));
    }

    public void update(List list) {
        skinPacks = list;
        notifyDataSetChanged();
    }

    static class SkinPackViewHolder extends BaseKuwoViewHolder {
        ImageView ivSkinCover;
        ImageView ivSkinUsing;
        TextView tvSkinName;

        public SkinPackViewHolder(View itemView) {
            super(itemView);
            ivSkinUsing = (ImageView) itemView.findViewById(R.id.iv_skin_using);
            ivSkinCover = (ImageView) itemView.findViewById(R.id.iv_skin_cover);
            tvSkinName = (TextView) itemView.findViewById(R.id.tv_skin_name);
        }
    }
}
