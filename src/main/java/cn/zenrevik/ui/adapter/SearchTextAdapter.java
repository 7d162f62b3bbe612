/*
 * Lists search strings as text cells in a RecyclerView. setTexts swaps in a new list and redraws;
 * each bind sets the text and reapplies the background and text colour from the skin manager for
 * the current day or night mode, so recycled cells follow a mode change. Items are read straight
 * from the stored list, which must hold only strings.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;

import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;
import android.widget.TextView;

public class SearchTextAdapter
        extends BaseKuwoAdapter {
    private Context context;
    /**
     * Starts empty, so the count is 0 until setTexts is called.
     */
    private List texts = new ArrayList();

    public SearchTextAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getItem(int i) {
        // The cast assumes every element is a String; any other type throws ClassCastException
        // here.
        return (String) texts.get(i);
    }

    @Override
    public int getItemCount() {
        return texts.size();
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
        TextViewHolder textViewHolder = (TextViewHolder) baseKuwoViewHolder;
        String item = getItem(i);
        textViewHolder.textView.setText(item);
        // The mode is checked on each bind, so cells bound after a switch show the new style.
        if (SceneMgr.isDayMode()) {
            textViewHolder.textView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.day_text_search_shape));
            textViewHolder.textView.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_search_item_text_color));
        } else {
            textViewHolder.textView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.text_search_shape));
            textViewHolder.textView.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.search_item_text_color));
        }
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                 int i) {
        // Inflated with no parent, so the root layout parameters from the XML are not applied.
        View view = View.inflate(context, R.layout.item_search_text, null);
        return new TextViewHolder(view);
    }

    public void setTexts(List texts) {
        // The list is kept by reference and the adapter is refreshed in full.
        this.texts = texts;
        notifyDataSetChanged();
    }

    public static class TextViewHolder
    extends BaseKuwoAdapter.BaseKuwoViewHolder {
        TextView textView;

        public TextViewHolder(View view) {
            super(view);
            textView = (TextView)view.findViewById(R.id.tv_text);
        }
    }
}
