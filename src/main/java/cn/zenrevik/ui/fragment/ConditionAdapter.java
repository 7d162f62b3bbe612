/*
 * Lists fixed string titles and highlights one row, currentIndex. The fragment uses it for the
 * artist category list and, through the IndexAdapter subclass, for the letter sidebar. Binding
 * picks background and text color from whether the row is selected, whether night mode is on and
 * whether the adapter is the sidebar. Selection changes go through setCurrentIndex, which rebinds
 * every row; setChoose lets the grid's scroll position pick a sidebar letter by character.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinHighColorUtil;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

class ConditionAdapter extends BaseKuwoAdapter {

    /**
     * Public so the fragment can set it before the adapter is attached; it is not range-checked
     * here.
     */
    public int currentIndex = 0;
    private Context context;
    private String[] titles;


    public ConditionAdapter(ArtistFragment artistFragment, Context context, String[] titles) {
        this.context = context;
        this.titles = titles;
    }


    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public int getItemCount() {
        if (titles == null) return 0;
        return titles.length;
    }

    @Override
    public String getItem(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside the titles array.
        return titles[position];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes the generic RecyclerView binding to the typed overload so both entry points share
        // one body.
        onBindViewHolder((BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ConditionViewHolder conditionViewHolder = (ConditionViewHolder) holder;
        final String title = getItem(position);

        conditionViewHolder.tvTitle.setText(title);

        final TextView tv;
        final int color;
        // Sidebar rows: the selected letter gets the bubble drawable, all others a transparent
        // background; text color also follows night mode.
        if (this instanceof IndexAdapter) {
            if (position == currentIndex) {
                if (SceneMgr.isNightMode()) {
                    Drawable skinDrawable = SkinMgr.getInstance().getSkinDrawable(R.drawable.bg_sidebar_dialog);
                    conditionViewHolder.tvTitle.setBackground(skinDrawable);
                    tv = conditionViewHolder.tvTitle;
                    color = ContextCompat.getColor(context, R.color.lib_white);
                } else {
                    Drawable skinDrawable = SkinMgr.getInstance().getSkinDrawable(R.drawable.bg_sidebar_dialog_night);
                    SkinHighColorUtil.getInstance().applyColorFilter(skinDrawable, SkinMgr.getInstance().getSkinColor(R.color.lib_red));
                    conditionViewHolder.tvTitle.setBackground(skinDrawable);
                    tv = conditionViewHolder.tvTitle;
                    color = ContextCompat.getColor(context, R.color.lib_white1);
                }
            } else {
                conditionViewHolder.tvTitle.setBackgroundColor(Color.TRANSPARENT);

                if (SceneMgr.isNightMode()) {
                    tv = conditionViewHolder.tvTitle;
                    color = SkinMgr.getInstance().getSkinColor(R.color.lib_gray2);
                } else {
                    tv = conditionViewHolder.tvTitle;
                    color = ContextCompat.getColor(context, R.color.lib_dark_text_secondary);
                }
            }
        } else {
            // Condition rows always use a selector background and show selection only through text
            // color.
            boolean nightMode = SceneMgr.isNightMode();
            if (nightMode) {
                conditionViewHolder.tvTitle.setBackgroundResource(R.drawable.condition_selector_night);
            } else {
                conditionViewHolder.tvTitle.setBackgroundResource(R.drawable.condition_selector);
            }
            if (position == currentIndex) {
                if (!nightMode) {
                    tv = conditionViewHolder.tvTitle;
                    color = SkinMgr.getInstance().getSkinColor(R.color.lib_red);
                } else {
                    tv = conditionViewHolder.tvTitle;
                    color = SkinMgr.getInstance().getSkinColor(R.color.lib_gray7);
                }
            } else {
                if (nightMode) {
                    tv = conditionViewHolder.tvTitle;
                    color = SkinMgr.getInstance().getSkinColor(R.color.lib_gray2);
                } else {
                    tv = conditionViewHolder.tvTitle;
                    color = SkinMgr.getInstance().getSkinColor(R.color.lib_gray1);
                }
            }
        }

        // 让textview setTextColor
        tv.setTextColor(color);
    }


    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Condition rows use item_condition; IndexAdapter overrides this with its own layout.
        return new ConditionViewHolder(this, inflater.inflate(R.layout.item_condition, parent, false));
    }

    /**
     * Finds the first title equal to the character ignoring case and selects it. Example: 'a'
     * selects row 1 of the sidebar; no match returns -1 and keeps the current selection.
     */
    public int setChoose(char character) {
        String currentChar = String.valueOf(character);
        int newPosition = -1;

        for (int position = 0; position < getItemCount(); ++position) {
            if (titles[position].equalsIgnoreCase(currentChar)) {
                newPosition = position;
                break;
            }
        }

        if (newPosition >= 0 && newPosition < getItemCount()) {
            setCurrentIndex(newPosition);
        }

        return newPosition;
    }

    public void setCurrentIndex(int position) {
        currentIndex = position;
        // Rebinds every row so the old highlight is cleared along with the new one drawn.
        notifyDataSetChanged();
    }
}
