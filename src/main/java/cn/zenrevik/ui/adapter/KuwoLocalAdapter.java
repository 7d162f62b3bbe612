/*
 * The local and mine screens build KuwoLocalItem values with the static getItem factories and hand
 * them to setItems; the adapter then binds one tile per item. The tile's name and detail come from
 * the item when it is bound, so a list's song count is read each time the tile is drawn. Both skin
 * colours are read once, in the constructor. Day mode is checked on every bind, so rebinding after
 * a mode switch recolours the tiles.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.userinfo.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;
import android.widget.TextView;

/**
 * Tiles of the local and mine pages: a music list (type 1) shows its name and song count, the
 * other types a fixed entry. The screens decide what a tap on each type does.
 */
public class KuwoLocalAdapter extends BaseKuwoAdapter {
    protected Context context;
    private List<KuwoLocalItem> items = new ArrayList<KuwoLocalItem>();
    /**
     * Final and set once, so a later skin change does not reach this adapter.
     */
    private final int textColor;
    private final int dayTextColor;

    public KuwoLocalAdapter(Context context) {
        this.context = context;
        this.textColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        this.dayTextColor = SkinMgr.getInstance().getSkinColor(R.color.text_color_common);
    }

    public void setItems(List<KuwoLocalItem> items) {
        // The list is kept as given; null becomes an empty list, which shows no tiles.
        this.items = items == null ? new ArrayList<KuwoLocalItem>() : items;
        notifyDataSetChanged();
    }

    @Override
    public KuwoLocalItem getItem(int position) {
        // There is no bounds check, so the list's own get decides what happens for an out-of-range
        // position.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the tile's root layout params are not applied from a
        // parent.
        return new KuwoLocalViewHolder(View.inflate(context, R.layout.item_kuwo_local, null));
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        KuwoLocalViewHolder h = (KuwoLocalViewHolder) holder;
        KuwoLocalItem item = getItem(position);
        // Name and detail share one colour, picked by day mode at bind time.
        int color = SceneMgr.isDayMode() ? dayTextColor : textColor;
        h.tvName.setText(item.getName());
        h.tvName.setTextColor(color);
        // Only some tile layouts have tv_detail, and without it the holder's field is null.
        if (h.tvDetail != null) {
            h.tvDetail.setText(item.getDetail());
            h.tvDetail.setTextColor(color);
        }
    }

    /**
     * Types: 1 a music list, 13 the user's lists, 16 the favourites; the rest are the mine page's
     * fixed entries (2 skin, 3 sound effect, 4 quality, 5 login, ...).
     */
    public static class KuwoLocalItem {
        private int type;
        private String name;
        private MusicList musicList;
        private List<MusicList> musicLists;

        public static KuwoLocalItem getItem(int type, String name) {
            // The base factory leaves musicList and musicLists null, so getDetail returns "" for
            // such an entry.
            KuwoLocalItem item = new KuwoLocalItem();
            item.type = type;
            item.name = name;
            return item;
        }

        public static KuwoLocalItem getItem(MusicList musicList) {
            // The name is left null on purpose, so getName falls back to the list's show name.
            KuwoLocalItem item = getItem(1, null);
            item.setMusicList(musicList);
            return item;
        }

        public static KuwoLocalItem getItem(List<MusicList> musicLists) {
            // This entry carries a fixed name and only the collection of lists, so its detail
            // counts lists, not songs.
            KuwoLocalItem item = getItem(13, "我的歌单");
            item.musicLists = musicLists;
            return item;
        }

        public static KuwoLocalItem getItemFavorite(String listName) {
            KuwoLocalItem item = getItem(16, listName);
            // The favourites list is looked up by name when the item is made, and getDetail then
            // counts its songs.
            item.musicList = ModMgr.getListMgr().getList(listName);
            return item;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public MusicList getMusicList() {
            return musicList;
        }

        public void setMusicList(MusicList musicList) {
            this.musicList = musicList;
        }

        public String getName() {
            // the login entry shows the signed-in user
            if (type == 5 && UserInfoHelper.isLoggedIn()) {
                return ModMgr.getUserInfoMgr().getUserName();
            }
            // A stored name wins over the list's show name; only a music-list item (name null)
            // falls back to it.
            if (name == null && musicList != null) {
                return musicList.getShowName();
            }
            return name;
        }

        /** Song count of a list, list count of the user's lists, else nothing. */
        public String getDetail() {
            // The list collection is checked before the single list, so a type-13 item gives, for
            // example, "3个歌单" for three lists.
            if (musicLists != null) {
                return musicLists.size() + "个歌单";
            }
            if (musicList != null) {
                // A list of 12 songs gives "12首".
                return musicList.size() + "首";
            }
            return "";
        }
    }

    /**
     * The name and, where the row layout has one, the detail line of a tile.
     */
    public static class KuwoLocalViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        TextView tvName;
        TextView tvDetail;

        public KuwoLocalViewHolder(View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
            this.tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
        }
    }
}
