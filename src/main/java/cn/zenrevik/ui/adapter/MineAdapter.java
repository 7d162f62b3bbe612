/*
 * Takes all adapter behaviour from KuwoLocalAdapter but builds its rows from the item_kuwo_mine
 * layout, wrapped in a KuwoLocalViewHolder.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.prisanor.R;

public class MineAdapter extends KuwoLocalAdapter {
    public MineAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KuwoLocalAdapter.KuwoLocalViewHolder(View.inflate(parent.getContext(), R.layout.item_kuwo_mine, null));
    }
}
