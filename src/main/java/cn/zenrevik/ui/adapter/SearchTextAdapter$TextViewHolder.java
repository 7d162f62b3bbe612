package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.TextView;
import com.prisanor.R;

/**
 * Holds the single TextView of one search text row.
 */
public class SearchTextAdapter$TextViewHolder
extends BaseKuwoAdapter.BaseKuwoViewHolder {
    TextView textView;

    public SearchTextAdapter$TextViewHolder(View view) {
        super(view);
        textView = (TextView)view.findViewById(R.id.tv_text);
    }
}
