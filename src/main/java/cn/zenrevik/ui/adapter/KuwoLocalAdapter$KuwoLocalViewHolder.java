package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.TextView;

/**
 * The name and, where the row layout has one, the detail line of a tile.
 */
public class KuwoLocalAdapter$KuwoLocalViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    TextView tvName;
    TextView tvDetail;

    public KuwoLocalAdapter$KuwoLocalViewHolder(View itemView) {
        super(itemView);
        this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
        this.tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
    }
}
