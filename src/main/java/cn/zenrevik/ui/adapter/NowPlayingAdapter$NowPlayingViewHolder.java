package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one queue row. The number indicator and the delete control are TextViews, and
 * the animation is an ImageView.
 */
public class NowPlayingAdapter$NowPlayingViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    TextView ivDelete;
    TextView ivIndicator;
    ImageView ivNowPlayingAnim;
    View item_nowplaying_bg;
    TextView tvArtist;
    TextView tvSong;

    public NowPlayingAdapter$NowPlayingViewHolder(View itemView) {
        super(itemView);
        this.ivDelete = (TextView) itemView.findViewById(R.id.delete_btn);
        this.ivNowPlayingAnim = (ImageView) itemView.findViewById(R.id.play_anim);
        this.ivIndicator = (TextView) itemView.findViewById(R.id.number_text);
        this.tvSong = (TextView) itemView.findViewById(R.id.tv_song);
        this.tvArtist = (TextView) itemView.findViewById(R.id.artist_text);
        this.item_nowplaying_bg = itemView.findViewById(R.id.item_nowplaying_bg);
    }
}
