package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LocalArtistAdapter$LocalArtistViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    ImageView ivCover;
    TextView tvName;

    /**
     * Both ids must exist in the row layout inflated by LocalArtistAdapter.
     */
    public LocalArtistAdapter$LocalArtistViewHolder(View view) {
        super(view);
        this.ivCover = (ImageView) view.findViewById(R.id.iv_cover);
        this.tvName = (TextView) view.findViewById(R.id.tv_name);
    }
}
