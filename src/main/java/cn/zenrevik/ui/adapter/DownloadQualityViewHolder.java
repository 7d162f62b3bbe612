package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisanor.R;

/** A row with a name and a selection mark (quality choices, list choices). */
public class DownloadQualityViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    public TextView tvName;
    public ImageView ivSelectState;

    public DownloadQualityViewHolder(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.list_name);
        ivSelectState = (ImageView) itemView.findViewById(R.id.iv_select_state);
    }
}
