/*
 * Renders a list of text titles in which one index is highlighted. setCurrentIndex stores the
 * index and redraws all rows. On bind, the highlighted row gets a highlight colour and an
 * indicator drawable chosen by day or night mode, and the other rows get common colours with a
 * hidden indicator. setTextSize only reaches holders created afterwards, because the size is read
 * in onCreateViewHolder, so it has to be called before rows are created.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;

public class TextTitleAdapter extends BaseKuwoAdapter {
    private Context context;
    /**
     * Starts at 0, so the first title is highlighted; it is not range-checked, and an index
     * outside the titles highlights nothing.
     */
    private int currentIndex = 0;

    /**
     * 0 keeps the layout's own size, since the holder only applies values above 0.1.
     */
    private float textSize = 0.0f;
    private String[] titles;

    public TextTitleAdapter(Context context, String[] titles) {
        this.context = context;
        this.titles = titles;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public String getItem(int i) {
        return titles[i];
    }

    @Override
    public int getItemCount() {
        // Null titles yield zero rows, so getItem is never reached on a null array.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        TextTitleViewHolder holder = (TextTitleViewHolder) viewHolder;
        String title = getItem(i);
        holder.tvTitle.setText(title);
        if (i == currentIndex) {
            if (SceneMgr.isDayMode()) {
                holder.tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_text_color_highlight));
                holder.ivIndicator.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.day_shape_text_line));
            } else {
                holder.tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_highlight));
                holder.ivIndicator.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.shape_text_line));
            }
            // 0 is View.VISIBLE.
            holder.ivIndicator.setVisibility(0);
            return;
        }
        // 4 is View.INVISIBLE, which keeps the indicator's space so rows don't change height when
        // the highlight moves.
        holder.ivIndicator.setVisibility(4);
        if (SceneMgr.isDayMode()) {
            holder.tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        } else {
            holder.tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        }
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        return new TextTitleViewHolder(View.inflate(context, R.layout.item_text_title, null), textSize);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public static class TextTitleViewHolder extends BaseKuwoViewHolder {
        View ivIndicator;
        TextView tvTitle;

        public TextTitleViewHolder(View view, float textSize) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            // Only override the layout's text size when one was set
            if (textSize > 0.1f) {
                tvTitle.setTextSize(textSize);
            }
            ivIndicator = (View) view.findViewById(R.id.iv_indicator);
            // Default night drawable; onBindViewHolder replaces it for the highlighted row when in
            // day mode.
            ivIndicator.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.shape_text_line));
        }
    }
}
