/*
 * Lists the music videos of a playlist by name and artist and marks the row at pos with a visible
 * indicator and highlight color. setPos moves the marker and redraws all rows; setMusics only
 * swaps the list.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.scene.SceneMgr;

import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;
import android.widget.ImageView;
import android.widget.TextView;

public class MVPlaylistAdapter extends BaseKuwoAdapter {
    private Context context;
    private List<Music> musics = new ArrayList<>();
    /**
     * Index of the highlighted row; it starts at 0, so the first row is marked before any setPos
     * call.
     */
    private int pos = 0;


    public MVPlaylistAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Music getItem(int position) {
        return (Music) this.musics.get(position);
    }

    @Override
    public int getItemCount() {
        return this.musics.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder collectionViewHolder, int position) {
        super.onBindViewHolder(collectionViewHolder, position);
        MvViewHolder holder = (MvViewHolder) collectionViewHolder;
        Music item = getItem(position);
        holder.tvName.setText(item.name);
        holder.tvArtist.setText(item.artist);
        // The highlight color depends on day mode, but rows that are not current fall back to
        // text_color whatever the mode. With pos 2, row 2 shows the indicator in the highlight
        // color, while row 0 hides it and uses text_color.
        int color = SceneMgr.isDayMode() ? this.context.getResources().getColor(R.color.day_text_color_highlight) : this.context.getResources().getColor(R.color.text_color_highlight);
        holder.ivIndictor.setBackgroundColor(color);
        holder.ivIndictor.setVisibility(View.VISIBLE);
        if (this.pos != position) {
            holder.ivIndictor.setVisibility(View.GONE);
            color = this.context.getResources().getColor(R.color.text_color);
        }
        holder.tvArtist.setTextColor(color);
        holder.tvName.setTextColor(color);
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MvViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_mv_playlist, viewGroup, false));
    }

    public void setMusics(List<Music> musics) {
        // Does not notify, so the caller must trigger a refresh for the new list to appear.
        this.musics = musics;
    }

    public void setPos(int pos) {
        // Redraws only when the index really changes, so repeated calls with the same position
        // cost nothing.
        if (this.pos != pos) {
            this.pos = pos;
            notifyDataSetChanged();
        }
    }

    public static class MvViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        ImageView ivIndictor;
        TextView tvArtist;
        TextView tvName;

        public MvViewHolder(View itemView) {
            super(itemView);
            this.ivIndictor = (ImageView) itemView.findViewById(R.id.iv_indicator);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
            this.tvArtist = (TextView) itemView.findViewById(R.id.tv_artist);
        }
    }
}
