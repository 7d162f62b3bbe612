/*
 * Lists music videos, each row showing the artist, the title and a rounded cover image loaded
 * through Glide. Rows come from setMvs or are added by the updateMvs overloads, which insert into
 * the held list and redraw everything, and getMvs hands out that same live list. Three skin colors
 * are read once in the constructor, and each bind picks among them by day or night mode.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.quku.MvInfo;
import cn.zenrevik.base.imageloader.GlideUtils;
import cn.zenrevik.base.util.GlideRoundTransform;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import android.widget.ImageView;
import android.widget.TextView;

public class OnlineMVAdapter extends BaseKuwoAdapter {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until data is set; elements must be MvInfo objects
     * because getItem casts them.
     */
    private List mvs = new ArrayList();
    private RequestOptions options;
    private int textColor;
    private int dayTextColor;
    private int dayArtistColor;

    public OnlineMVAdapter(Context context) {
        this.context = context;
        options = GlideUtils.createOptions(-1).placeholder(R.drawable.common_style_none_cover).error(R.drawable.common_style_none_cover).transform(
                new GlideRoundTransform(context, context.getResources().getDimensionPixelOffset(R.dimen.printer_round_default_radius_big)));

        // Resolved once per adapter, so rows keep the skin colors that were current when it was
        // built; in night mode the name and artist share this one color.
        textColor = SkinMgr.getInstance().getSkinColor(R.color.skin_common_description_text_color);
        dayTextColor = SkinMgr.getInstance().getSkinColor(R.color.skin_black_color);
        dayArtistColor = SkinMgr.getInstance().getSkinColor(R.color.skin_white_60_color);
    }

    @Override
    public MvInfo getItem(int position) {
        return (MvInfo) mvs.get(position);
    }

    @Override
    public int getItemCount() {
        return mvs.size();
    }

    public List getMvs() {
        // Returns the live list, not a copy, so changes made through it show only after a notify
        // call.
        return mvs;
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OnlineMVViewHolder viewHolder = (OnlineMVViewHolder) holder;
        MvInfo mvInfo = getItem(position);
        viewHolder.tvArtist.setText(mvInfo.getArtist());
        viewHolder.tvName.setText(mvInfo.getName());
        Glide.with(context).load(mvInfo.getImageUrl()).apply(options).into(
                viewHolder.ivCover);
        // Both views get a color in each branch because recycled rows may still carry the other
        // mode's colors.
        if (SceneMgr.isDayMode()) {
            viewHolder.tvArtist.setTextColor(dayArtistColor);
            viewHolder.tvName.setTextColor(dayTextColor);
        } else {
            viewHolder.tvArtist.setTextColor(textColor);
            viewHolder.tvName.setTextColor(textColor);
        }
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's XML layout params are not applied by the
        // inflater.
        return new OnlineMVViewHolder(View.inflate(context, R.layout.special_all_mvs_item_layout, null));
    }

    public void setMvs(List mvs) {
        // Stores the caller's list by reference; the updateMvs overloads later add into it, so it
        // must be modifiable.
        this.mvs = mvs;
        notifyDataSetChanged();
    }

    public void updateMvs(int position, List infos) {
        // Inserts before the index, for example 0 prepends and size appends; an index outside 0 to
        // size throws IndexOutOfBoundsException.
        mvs.addAll(position, infos);
        notifyDataSetChanged();
    }

    public void updateMvs(List infos) {
        mvs.addAll(infos);
        notifyDataSetChanged();
    }

    /*
     * Caches the cover, title and artist views of one music-video row; the adapter writes into these
     * package-visible fields directly on every bind.
     */
    public static class OnlineMVViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        ImageView ivCover;
        TextView tvArtist;
        TextView tvName;

        public OnlineMVViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
            tvArtist = itemView.findViewById(R.id.tv_artist);
        }

    }
}
