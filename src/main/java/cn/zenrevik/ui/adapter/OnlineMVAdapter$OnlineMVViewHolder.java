/*
 * Caches the cover, title and artist views of one music-video row; the adapter writes into these
 * package-visible fields directly on every bind.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class OnlineMVAdapter$OnlineMVViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    ImageView ivCover;
    TextView tvArtist;
    TextView tvName;

    public OnlineMVAdapter$OnlineMVViewHolder(View itemView) {
        super(itemView);
        ivCover = itemView.findViewById(R.id.iv_cover);
        tvName = itemView.findViewById(R.id.tv_name);
        tvArtist = itemView.findViewById(R.id.tv_artist);
    }

}
