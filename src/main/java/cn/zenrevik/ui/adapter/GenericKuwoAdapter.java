package cn.zenrevik.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A BaseKuwoAdapter over a plain list of items, with the context its rows are built in. */
public abstract class GenericKuwoAdapter extends BaseKuwoAdapter {
    protected Context context;
    private List list = new ArrayList();

    public GenericKuwoAdapter(Context context) {
        this.context = context;
    }

    public void setList(List list) {
        this.list = list == null ? new ArrayList() : list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
