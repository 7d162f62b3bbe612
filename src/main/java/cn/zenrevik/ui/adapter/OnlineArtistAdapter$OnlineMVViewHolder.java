/*
 * Holds the cover image and name views of one artist row, found once per inflated row so each bind
 * writes straight into them.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class OnlineArtistAdapter$OnlineMVViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    ImageView ivCover;
    TextView tvName;

    public OnlineArtistAdapter$OnlineMVViewHolder(View itemView) {
        super(itemView);
        ivCover = itemView.findViewById(R.id.iv_cover);
        tvName = itemView.findViewById(R.id.tv_name);
    }

}
