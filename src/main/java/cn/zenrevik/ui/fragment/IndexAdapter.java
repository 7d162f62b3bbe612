/*
 * Reuses ConditionAdapter's titles, selection and binding for the letter sidebar, changing only
 * the row layout; ConditionAdapter's bind code checks for this subclass to draw the
 * selected-letter bubble instead of the condition selectors.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

class IndexAdapter extends ConditionAdapter {

    public IndexAdapter(ArtistFragment artistFragment, Context context, String[] titles) {
        super(artistFragment, context, titles);
    }

    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ConditionViewHolder(this, inflater.inflate(R.layout.item_index, parent, false));
    }

}
