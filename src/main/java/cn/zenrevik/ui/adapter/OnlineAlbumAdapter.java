/*
 * Shows album rows, each with a name, an artist, a publish time and a rounded cover loaded through
 * Glide, recoloured for day or night mode on each bind. setAlbumInfos replaces the row list. The
 * two updateAlbumInfos methods add to the end of whatever list is held at that moment. Colours are
 * read from SkinMgr once in the constructor.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.imageloader.GlideUtils;
import cn.zenrevik.base.util.GlideRoundTransform;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;
import android.widget.ImageView;
import android.widget.TextView;

public class OnlineAlbumAdapter extends BaseKuwoAdapter {
    private int dayArtistColor;
    private int dayTextColor;
    private Context context;
    private RequestOptions options;
    private int textColor;
    /**
     * Holds AlbumInfo items; getItem casts each one, so any other type fails at bind time with
     * ClassCastException.
     */
    private List mvs = new ArrayList();

    public OnlineAlbumAdapter(Context context) {
        this.context = context;
        // Shared by every cover: the loading drawable serves as placeholder and on error, and
        // corners are rounded by the x6 dimension in pixels.
        this.options = GlideUtils.createOptionsFor(-1).placeholder(R.drawable.lyric_cover_loading).error(R.drawable.lyric_cover_loading).transform(new GlideRoundTransform(context, context.getResources().getDimensionPixelOffset(R.dimen.x6)));
        this.textColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        this.dayTextColor = SkinMgr.getInstance().getSkinColor(R.color.day_list_text_color);
        this.dayArtistColor = SkinMgr.getInstance().getSkinColor(R.color.day_artist_color);
    }

    public void updateAlbumInfos(List mvs) {
        // Appends to the end and redraws every row.
        this.mvs.addAll(mvs);
        notifyDataSetChanged();
    }

    public void updateAlbumInfos(int beginPos, List mvs) {
        // Also adds the new items after every existing row, then redraws all rows.
        this.mvs.addAll(mvs);
        notifyDataSetChanged();
    }

    public void setAlbumInfos(List mvs) {
        // Keeps the caller's list object, so later updateAlbumInfos calls add into that same list;
        // it must be non-null for getItemCount and modifiable for those calls.
        this.mvs = mvs;
        notifyDataSetChanged();
    }

    public AlbumInfo getItem(int position) {
        return (AlbumInfo) this.mvs.get(position);
    }

    public int getItemCount() {
        return this.mvs.size();
    }

    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnlineMVViewHolder(View.inflate(this.context, R.layout.item_online_album, null));
    }

    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OnlineMVViewHolder itemHolder = (OnlineMVViewHolder) holder;
        AlbumInfo album = getItem(position);
        itemHolder.tvName.setText(album.getName());
        itemHolder.tvArtist.setText(album.getArtist());
        itemHolder.tvPublish.setText(album.getPublishTime());
        // Every bind starts a Glide load into the cover view, so a recycled holder shows the
        // placeholder and then the new album's image.
        Glide.with(this.context).load(album.getImageUrl()).apply(this.options).into(itemHolder.ivCover);
        // Day mode gives the artist and publish time their own colour, while night mode uses
        // textColor for all three texts; both branches set every colour, so a recycled row takes
        // the current mode.
        if (SceneMgr.isDayMode()) {
            itemHolder.tvName.setTextColor(this.dayTextColor);
            itemHolder.tvArtist.setTextColor(this.dayArtistColor);
            itemHolder.tvPublish.setTextColor(this.dayArtistColor);
            return;
        }
        itemHolder.tvName.setTextColor(this.textColor);
        itemHolder.tvArtist.setTextColor(this.textColor);
        itemHolder.tvPublish.setTextColor(this.textColor);
    }

    public static class OnlineMVViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        ImageView ivCover;
        TextView tvArtist;
        TextView tvName;
        TextView tvPublish;

        public OnlineMVViewHolder(View itemView) {
            super(itemView);
            this.ivCover = (ImageView) itemView.findViewById(R.id.music_image);
            this.tvName = (TextView) itemView.findViewById(R.id.title_text);
            this.tvPublish = (TextView) itemView.findViewById(R.id.count_text);
            this.tvArtist = (TextView) itemView.findViewById(R.id.artist_text);
        }
    }
}
