/*
 * Marks one row by position: setSelected stores an index and rebinds everything, and each bind
 * compares its position with that index to set the row's state icon. Selection is not tied to an
 * item's id, so after the items change, setSelected has to be called again for the intended row.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prisanor.R;

/** Rows of a ListDialog (ListDialogItem), one of them marked as the selected one. */
public class ListDialogAdapter extends GenericKuwoAdapter {
    /**
     * -1 matches no position, so no row is marked before setSelected is called.
     */
    private int selected = -1;

    public ListDialogAdapter(Context context) {
        super(context);
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadQualityViewHolder(View.inflate(context, R.layout.item_lis_dialog, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DownloadQualityViewHolder row = (DownloadQualityViewHolder) holder;
        row.tvName.setText(((ListDialogItem) getItem(position)).getName());
        // Set on every bind, true or false, so a recycled row never keeps another row's mark.
        row.ivSelectState.setSelected(position == selected);
    }

    /** One row: its text and the id it stands for. */
    public static class ListDialogItem {
        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
