package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one album row. The publish time is shown in the view with id count_text.
 */
public class OnlineAlbumAdapter$OnlineMVViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    ImageView ivCover;
    TextView tvArtist;
    TextView tvName;
    TextView tvPublish;

    public OnlineAlbumAdapter$OnlineMVViewHolder(View itemView) {
        super(itemView);
        this.ivCover = (ImageView) itemView.findViewById(R.id.music_image);
        this.tvName = (TextView) itemView.findViewById(R.id.title_text);
        this.tvPublish = (TextView) itemView.findViewById(R.id.count_text);
        this.tvArtist = (TextView) itemView.findViewById(R.id.artist_text);
    }
}
