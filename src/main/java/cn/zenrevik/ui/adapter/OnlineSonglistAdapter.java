/*
 * Lists song lists, each row showing the name, a description and a rounded cover loaded through
 * Glide. setArtists and the updateArtistInfos overloads fill the list with SongListInfo items,
 * which getItem casts to, and each of them redraws all rows. Text colors are looked up from the
 * skin on every bind according to day or night mode.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.quku.SongListInfo;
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

public class OnlineSonglistAdapter extends BaseKuwoAdapter {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before any data is set.
     */
    private List songLists = new ArrayList();
    private RequestOptions options;

    public OnlineSonglistAdapter(Context context) {
        this.context = context;
        options = GlideUtils.createOptions(-1).placeholder(R.drawable.common_style_none_cover).error(R.drawable.common_style_none_cover).transform(new GlideRoundTransform(
                context, context.getResources().getDimensionPixelOffset(R.dimen.printer_round_default_radius_big)));
    }

    @Override
    public SongListInfo getItem(int position) {
        return (SongListInfo) songLists.get(position);
    }

    @Override
    public int getItemCount() {
        return songLists.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OnlineMVViewHolder viewHolder = (OnlineMVViewHolder) holder;
        SongListInfo artist = getItem(position);
        viewHolder.tvName.setText(artist.getName());
        viewHolder.tvDes.setText(artist.getDescription());
        Glide.with(context).load(artist.getImageUrl()).apply(options).into(
                viewHolder.ivCover);
        // Both views get a color in each branch because recycled rows may carry the other mode's
        // colors.
        if (SceneMgr.isDayMode()) {
            viewHolder.tvName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_black_color));
            viewHolder.tvDes.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_black_color));
        } else {
            viewHolder.tvName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_common_description_text_color));
            viewHolder.tvDes.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_common_description_text_color));
        }
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's XML layout params are not applied by the
        // inflater.
        return new OnlineMVViewHolder(View.inflate(context, R.layout.special_all_songlists_item_layout, null));
    }

    public void setArtists(List artists) {
        // Keeps the caller's list by reference; later updateArtistInfos calls add into it, so it
        // must be modifiable.
        this.songLists = artists;
        notifyDataSetChanged();
    }

    public void updateArtistInfos(int position, List infos) {
        // Inserts before the index, where 0 prepends and the size appends; an index outside 0 to
        // size throws IndexOutOfBoundsException.
        songLists.addAll(position, infos);
        notifyDataSetChanged();
    }

    public void updateArtistInfos(List infos) {
        songLists.addAll(infos);
        notifyDataSetChanged();
    }

    /*
     * Caches the cover, name and description views of one song-list row, found once when the row is
     * inflated so each bind writes straight into them.
     */
    public static class OnlineMVViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        ImageView ivCover;
        TextView tvName;
        TextView tvDes;

        public OnlineMVViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDes = itemView.findViewById(R.id.tv_des);
        }
    }
}
