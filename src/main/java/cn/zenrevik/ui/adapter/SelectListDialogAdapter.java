/*
 * Backs the rows of the select-list dialog: each SelectListDialog.SelectModle supplies a title and
 * a selected flag, which the bind copies onto the name text and the state icon. The adapter keeps
 * no selection of its own, so the models are the only source of truth and the caller must call
 * update or refresh after changing them. update replaces the whole list and redraws it.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.ui.dialog.SelectListDialog;

import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;
import android.widget.ImageView;
import android.widget.TextView;

public class SelectListDialogAdapter
        extends BaseKuwoAdapter {
    private Context mContext;
    /**
     * Starts empty, so the dialog shows no rows until update is called.
     */
    private List<SelectListDialog.SelectModle> mList = new ArrayList();

    public SelectListDialogAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int i) {
        onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) viewHolder, i);
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder baseKuwoViewHolder,
                                 int n) {
        // The base bind runs first, then the row's title and flag are applied.
        super.onBindViewHolder(baseKuwoViewHolder, n);
        SelectListViewHolder selectListViewHolder = (SelectListViewHolder) baseKuwoViewHolder;
        SelectListDialog.SelectModle selectModle = mList.get(n);
        selectListViewHolder.tvName.setText(selectModle.getTitleStr());
        // The same flag drives both views, so the text and the icon always show the same state.
        boolean selected = selectModle.isSelected();
        selectListViewHolder.tvName.setSelected(selected);
        selectListViewHolder.iconSelect.setSelected(selected);
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                 int n) {
        // Inflated with no parent, so the root layout parameters from the XML are not applied.
        View view = View.inflate(mContext, R.layout.item_add_music_list_dialog, null);
        return new SelectListViewHolder(view);
    }

    /**
     * The raw list replaces the typed field without checks. Any element that is not a
     * SelectListDialog.SelectModle throws ClassCastException when bound.
     */
    public void update(List list) {
        mList = list;
        notifyDataSetChanged();
    }

    public static class SelectListViewHolder
            extends BaseKuwoAdapter.BaseKuwoViewHolder {
        ImageView iconSelect;
        TextView tvName;

        public SelectListViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.list_name);
            // The icon has no image set here; its look comes only from the selected state set
            // during bind.
            iconSelect = (ImageView) view.findViewById(R.id.iv_select_state);
        }
    }
}
