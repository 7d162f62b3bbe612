package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MVPlaylistAdapter$MvViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    ImageView ivIndictor;
    TextView tvArtist;
    TextView tvName;

    /**
     * ivIndictor is visible only on the row at the adapter's selected position.
     */
    public MVPlaylistAdapter$MvViewHolder(View itemView) {
        super(itemView);
        this.ivIndictor = (ImageView) itemView.findViewById(R.id.iv_indicator);
        this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
        this.tvArtist = (TextView) itemView.findViewById(R.id.tv_artist);
    }
}
