/*
 * Shows a caller-supplied list of entries, each an icon resource with a name and a detail line,
 * and recolours the two texts for day or night mode on every bind. Colours are read from SkinMgr
 * once in the constructor. The view holder also sets night colours when it is created, and binding
 * then sets both colours again.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;

import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a fixed set of entries. Every element of musicItems must be a MyMusicAdapter.MyMusicItem,
 * or binding throws ClassCastException.
 */
public class MyMusicAdapter extends BaseKuwoAdapter {
    private int dayDetailColor;
    private int dayTextColor;
    private Context mContext;
    private List musicItems = new ArrayList();
    private int textColor;

    /**
     * One entry: a list (or, without one, the sync entry) with its icon and texts.
     */
    public static class MyMusicItem {
        public String listName;
        public String listDetail;
        public int imgId;
        public MusicList musicList;
    }

    public MyMusicAdapter(Context context) {
        this.mContext = context;
        this.textColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        this.dayTextColor = SkinMgr.getInstance().getSkinColor(R.color.day_list_text_color);
        this.dayDetailColor = SkinMgr.getInstance().getSkinColor(R.color.day_artist_color);
    }

    /**
     * Keeps the caller's list object rather than a copy; it must be non-null, since getItemCount
     * calls size() on it.
     */
    public void setMusicItems(List musicItems) {
        this.musicItems = musicItems;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return this.musicItems.get(position);
    }

    public int getItemCount() {
        return this.musicItems.size();
    }

    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(this.mContext, R.layout.item_kuwo_local, null);
        return new MyMusicViewHolder(view);
    }

    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MyMusicViewHolder itemHolder = (MyMusicViewHolder) holder;
        MyMusicItem item = (MyMusicItem) this.musicItems.get(position);
        itemHolder.ivIcon.setImageResource(item.imgId);
        itemHolder.tvDetail.setText(item.listDetail);
        itemHolder.tvName.setText(item.listName);
        // Day mode gives the detail line its own colour, while night mode uses textColor for both
        // texts; both branches set both colours, so a recycled row takes the current mode.
        if (SceneMgr.isDayMode()) {
            itemHolder.tvName.setTextColor(this.dayTextColor);
            itemHolder.tvDetail.setTextColor(this.dayDetailColor);
            return;
        }
        itemHolder.tvName.setTextColor(this.textColor);
        itemHolder.tvDetail.setTextColor(this.textColor);
    }

    public static class MyMusicViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        private ViewGroup.LayoutParams params;
        ImageView ivIcon;
        TextView tvDetail;
        TextView tvName;

        public MyMusicViewHolder(View itemView) {
            super(itemView);
            this.ivIcon = (ImageView) itemView.findViewById(R.id.mylist_icon);
            this.tvName = (TextView) itemView.findViewById(R.id.mylist_text);
            this.tvDetail = (TextView) itemView.findViewById(R.id.mylist_detail);
            // Night colours as a starting value; onBindViewHolder sets both colours again for the
            // current mode.
            this.tvName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
            this.tvDetail.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        }
    }
}
