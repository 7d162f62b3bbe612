/*
 * Lists vinyl albums for batch selection, each row showing a cover, the album name, the artist and
 * a select button. Rows are BatchOperateVinylItem wrappers that pair a VinylAlbumInfo with a
 * selected flag. The caller changes that flag and then calls update or a notify method so that the
 * select button's state is redrawn. Text colours come from SkinMgr once in the constructor, so
 * every bind uses those captured values even if the skin changes later, while day or night mode is
 * checked on each bind.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.quku.VinylAlbumInfo;
import cn.zenrevik.base.util.GlideRoundTransform;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class VinylBatchAdapter extends BaseKuwoAdapter {
    private Context context;
    private RequestOptions options;

    private int dayArtistColor;
    private int dayTextColor;
    private List items = new ArrayList<>();
    private int textColor;

    public VinylBatchAdapter(Context context) {
        this.context = context;
        if (options == null) {
            // Covers get rounded corners with a radius from the x4 dimension, show
            // lyric_cover_loading while loading and music_loacl_bg if the load fails.
            options = new RequestOptions().placeholder(R.drawable.lyric_cover_loading).error(R.drawable.music_loacl_bg)
                    .transform(new GlideRoundTransform(context, context.getResources().getDimensionPixelOffset(R.dimen.x4)));
        }

        // Read once here and reused on every bind.
        textColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        dayTextColor = SkinMgr.getInstance().getSkinColor(R.color.day_list_text_color);
        dayArtistColor = SkinMgr.getInstance().getSkinColor(R.color.day_artist_color);

    }

    @Override
    public BatchOperateVinylItem getItem(int i) {
        return (BatchOperateVinylItem) items.get(i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        VinylAlbumHolder vinylAlbumHolder = (VinylAlbumHolder) viewHolder;
        BatchOperateVinylItem vinylItem = getItem(i);
        // The selected state drives which image the selector drawable shows on the button.
        vinylAlbumHolder.btnSelect.setSelected(vinylItem.isSelected());
        vinylAlbumHolder.tvArtist.setText(vinylItem.getAlbum().getArtist());
        vinylAlbumHolder.tvAlbumName.setText(vinylItem.getAlbum().getAlbumName());
        // Reads the same wrapper as vinylItem, straight from the field.
        Glide.with(context).load(((BatchOperateVinylItem) items.get(i)).albumInfo.getImageUrl()).apply(options).into(vinylAlbumHolder.albumPic);
        // Day mode uses separate album and artist colours; night mode uses textColor for both, and
        // the early return keeps the night values from overwriting the day ones.
        if (SceneMgr.isDayMode()) {
            vinylAlbumHolder.tvAlbumName.setTextColor(dayTextColor);
            vinylAlbumHolder.tvArtist.setTextColor(dayArtistColor);
            vinylAlbumHolder.btnSelect.setImageResource(R.drawable.day_select_batch_operation_selector);
            return;
        }
        vinylAlbumHolder.tvAlbumName.setTextColor(textColor);
        vinylAlbumHolder.tvArtist.setTextColor(textColor);
        vinylAlbumHolder.btnSelect.setImageResource(R.drawable.neight_select_batch_operation_selector);
    }

    @Override
    public VinylAlbumHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VinylAlbumHolder(View.inflate(context, R.layout.vinyl_batch_item, null));
    }

    /**
     * The list must hold BatchOperateVinylItem entries, or getItem throws ClassCastException; the
     * reference is stored as given.
     */
    public void update(List list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * setAlbumInfo has to be called before the item is bound, because binding dereferences the
     * album for its artist, name and image URL.
     */
    public static class BatchOperateVinylItem {
        VinylAlbumInfo albumInfo;
        private boolean isSelected;

        public VinylAlbumInfo getAlbum() {
            return albumInfo;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setAlbumInfo(VinylAlbumInfo vinylAlbumInfo) {
            albumInfo = vinylAlbumInfo;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }

    public static class VinylAlbumHolder extends BaseKuwoViewHolder {
        ImageView albumPic;
        ImageView btnSelect;
        TextView tvArtist;
        TextView tvAlbumName;

        public VinylAlbumHolder(View view) {
            super(view);
            btnSelect = (ImageView) view.findViewById(R.id.cb);
            tvArtist = (TextView) view.findViewById(R.id.tv_artist);
            tvAlbumName = (TextView) view.findViewById(R.id.tv_all_songs);
            // These starting colours are overwritten on every bind by the mode-specific ones.
            tvArtist.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
            tvAlbumName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
            albumPic = (ImageView) view.findViewById(R.id.iv_hot_vinyl);
        }
    }
}
