/*
 * Caches the cover, name and description views of one song-list row, found once when the row is
 * inflated so each bind writes straight into them.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class OnlineSonglistAdapter$OnlineMVViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    ImageView ivCover;
    TextView tvName;
    TextView tvDes;

    public OnlineSonglistAdapter$OnlineMVViewHolder(View itemView) {
        super(itemView);
        ivCover = itemView.findViewById(R.id.iv_cover);
        tvName = itemView.findViewById(R.id.tv_name);
        tvDes = itemView.findViewById(R.id.tv_des);
    }
}
