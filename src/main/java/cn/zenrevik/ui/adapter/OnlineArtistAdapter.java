/*
 * Supplies a recycler list of artists, each row showing the artist's name and a rounded cover
 * image loaded through Glide. The caller fills it with setArtists or grows it with the two
 * updateArtistInfos overloads, each of which redraws every row, while getItem and getItemCount
 * read that same list. The name color is picked on every bind from the current day or night scene,
 * so a scene change shows after the next refresh.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.quku.ArtistInfo;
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

public class OnlineArtistAdapter extends BaseKuwoAdapter {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before any data arrives; elements must be ArtistInfo
     * objects because getItem casts each one to that type.
     */
    private List mvs = new ArrayList();
    private RequestOptions options;

    public OnlineArtistAdapter(Context context) {
        this.context = context;
        // Built once and reused for every cover load; the same placeholder drawable goes to both
        // calls, and the corner radius is read in pixels from a dimension resource.
        options = GlideUtils.createOptions(-1).placeholder(R.drawable.common_style_none_cover).error(R.drawable.common_style_none_cover).transform(new GlideRoundTransform(
                context, context.getResources().getDimensionPixelOffset(R.dimen.printer_round_default_radius_big)));
    }

    @Override
    public ArtistInfo getItem(int position) {
        return (ArtistInfo) mvs.get(position);
    }

    @Override
    public int getItemCount() {
        return mvs.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OnlineMVViewHolder viewHolder = (OnlineMVViewHolder) holder;
        ArtistInfo mvInfo = getItem(position);
        viewHolder.tvName.setText(mvInfo.getName());
        Glide.with(context).load(mvInfo.getImageUrl()).apply(options).into(
                viewHolder.ivCover);
        if (SceneMgr.isDayMode()) {
            viewHolder.tvName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        } else {
            viewHolder.tvName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_common_description_text_color));
        }
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the root view's XML layout
        // params.
        return new OnlineMVViewHolder(View.inflate(context, R.layout.special_all_artists_item_layout, null));
    }

    public void setArtists(List mvs) {
        // Keeps the caller's list itself rather than a copy, so later updateArtistInfos calls add
        // into that same object and it has to be modifiable.
        this.mvs = mvs;
        notifyDataSetChanged();
    }

    public void updateArtistInfos(int position, List infos) {
        // Inserts before the given index: with three items, position 0 prepends and 3 appends; a
        // position below 0 or above the size throws IndexOutOfBoundsException.
        mvs.addAll(position, infos);
        notifyDataSetChanged();
    }

    public void updateArtistInfos(List infos) {
        mvs.addAll(infos);
        notifyDataSetChanged();
    }

    /*
     * Holds the cover image and name views of one artist row, found once per inflated row so each bind
     * writes straight into them.
     */
    public static class OnlineMVViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        ImageView ivCover;
        TextView tvName;

        public OnlineMVViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
        }

    }
}
