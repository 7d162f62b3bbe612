/*
 * Shows a column of quick-jump index labels, one per list entry, where entry 0 gets a fixed label
 * and every later entry shows its CarBrandGroup letter. locate stores one selected position and
 * redraws all rows, so only the matching row is marked selected; getCurrentIndex reads it back.
 * update swaps the whole list and keeps the stored index as it is.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.mod.audioeffect.CarBrandGroup;

import java.util.List;
import com.prisanor.R;
import android.widget.TextView;
import cn.zenrevik.mod.skin.SkinMgr;

public class QuickLocatViewAdapter
        extends BaseKuwoAdapter {
    private Context mContext;
    private List mData;
    /**
     * Starts at 0, so the first label is selected until locate is called.
     */
    private int locatIndex = 0;

    public QuickLocatViewAdapter(Context context, List list) {
        mContext = context;
        mData = list;
    }

    public int getCurrentIndex() {
        return locatIndex;
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void locate(int index) {
        this.locatIndex = index;
        // Redraws everything because the rows losing and gaining the selection both change.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int i) {
        onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) viewHolder, i);
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder baseKuwoViewHolder,
                                 int i) {
        super.onBindViewHolder(baseKuwoViewHolder, i);
        QuickLcateViewHolder quickLcateViewHolder = (QuickLcateViewHolder) baseKuwoViewHolder;
        // The first entry is the fixed "hot" index
        if (i == 0) {
            quickLcateViewHolder.locatIndex.setText("热");
        } else {
            // Element 0 is never cast, so only the later elements must be CarBrandGroup; the
            // empty-string concatenation turns the letter into text.
            quickLcateViewHolder.locatIndex.setText(((CarBrandGroup) mData.get(i)).getLetter() + "");
        }
        // setSelected lets the label's state-based styling mark the current index.
        quickLcateViewHolder.locatIndex.setSelected(locatIndex == i);
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                 int i) {
        // Inflated with no parent, so the root layout parameters from the XML are not applied.
        View inflate = View.inflate(mContext, R.layout.item_qucik_locate_view, null);
        return new QuickLcateViewHolder(inflate);
    }

    public void update(List data) {
        mData = data;
        notifyDataSetChanged();
    }

    public static class QuickLcateViewHolder
    extends BaseKuwoAdapter.BaseKuwoViewHolder {
        TextView locatIndex;

        public QuickLcateViewHolder(View view) {
            super(view);
            locatIndex = (TextView)view.findViewById(R.id.locatIndex);
            // The colour is applied once when the holder is created, not on each bind.
            locatIndex.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        }
    }
}
