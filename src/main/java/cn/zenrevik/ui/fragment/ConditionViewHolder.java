/*
 * Holds the title TextView of one condition or sidebar row, looked up once from the inflated view
 * so binding can set its text and colors.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

class ConditionViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {

    TextView tvTitle;

    public ConditionViewHolder(ConditionAdapter conditionAdapter, View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_condition_title);
    }


}
