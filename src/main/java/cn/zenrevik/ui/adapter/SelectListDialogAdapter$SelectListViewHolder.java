package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.prisanor.R;

/**
 * Holds the title and the selection icon. Both take their selected state from the same model flag.
 */
public class SelectListDialogAdapter$SelectListViewHolder
        extends BaseKuwoAdapter.BaseKuwoViewHolder {
    ImageView iconSelect;
    TextView tvName;

    public SelectListDialogAdapter$SelectListViewHolder(View view) {
        super(view);
        tvName = (TextView) view.findViewById(R.id.list_name);
        iconSelect = (ImageView) view.findViewById(R.id.iv_select_state);
    }
}
