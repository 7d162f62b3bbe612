package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Looks up the row views once when the item is inflated, so binding does not repeat findViewById.
 * The delete control is a TextView.
 */
public class MvDownloadingAdapter$MvDownloadingViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    ImageView ivCover;
    TextView ivDelete;
    ProgressBar pbDownloading;
    TextView tvArtist;
    TextView tvName;
    TextView tvState;

    public MvDownloadingAdapter$MvDownloadingViewHolder(View itemView) {
        super(itemView);
        this.tvName = (TextView) itemView.findViewById(R.id.title_text);
        this.tvArtist = (TextView) itemView.findViewById(R.id.artist_text);
        this.pbDownloading = (ProgressBar) itemView.findViewById(R.id.progressBar);
        this.ivDelete = (TextView) itemView.findViewById(R.id.delete_btn);
        this.ivCover = (ImageView) itemView.findViewById(R.id.music_image);
        this.tvState = (TextView) itemView.findViewById(R.id.state_text);
    }
}
