/*
 * Binds vinyl album entries to rows showing a rounded cover, an optional free label, name and
 * artist text tinted for day or night mode, and a like button. Each like button carries its row
 * position as a string tag. One shared click listener parses that tag back and forwards the
 * position to the registered OnItemVinylLikeListener. Data arrives either through add, which
 * appends, or through update, which swaps in the caller's list.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.quku.VinylAlbumInfo;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.imageloader.GlideUtils;
import cn.zenrevik.base.util.GlideRoundCorners;
import cn.zenrevik.base.util.GlideRoundTransform;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import android.widget.ImageView;
import cn.zenrevik.base.util.IconFontTextView;

public class LocalAlbumlistAdapter extends BaseKuwoAdapter {
    private int color;
    private Context context;
    private int dayColor;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // -1 marks a tag that is missing or not a number, since parseInt then throws and the
            // listener is skipped. For example, tag "3" gives position 3, but a null tag becomes
            // the text "null" and fails to parse.
            int position = -1;
            try {
                position = Integer.parseInt(v.getTag() + "");
            } catch (NumberFormatException e) {
            }
            // The view id check limits forwarding to the like button, the only view this listener
            // is attached to in onBindViewHolder.
            if (position > -1 && v.getId() == R.id.vinyl_good && LocalAlbumlistAdapter.this.onItemVinylLikeListener != null) {
                LocalAlbumlistAdapter.this.onItemVinylLikeListener.onItemLike(LocalAlbumlistAdapter.this, position);
            }
        }
    };
    OnItemVinylLikeListener onItemVinylLikeListener;
    private int artistColor;
    private int dayArtistColor;
    /**
     * Raw list, so update can replace it with any caller-supplied list; add then appends into
     * whichever list is current, including one handed in by update.
     */
    private List albums = new ArrayList<VinylAlbumInfo>();
    private RequestOptions options;
    private RequestOptions freeLablelOptions;

    public LocalAlbumlistAdapter(Context context) {
        this.context = context;
        if (this.options == null) {
            // One corner radius from dimen x4 feeds both transforms: the cover gets all corners
            // rounded, the free label only the corner chosen by the single true flag.
            int radius = context.getResources().getDimensionPixelOffset(R.dimen.x4);
            this.options = new RequestOptions()
                    .placeholder(R.drawable.lyric_cover_loading)
                    .error(R.drawable.music_loacl_bg)
                    .transform(new GlideRoundTransform(context, radius));
            // The label is decoded as ARGB_8888 and cached as lossless PNG, which keeps its
            // transparent areas intact.
            this.freeLablelOptions = GlideUtils.createOptions()
                    .encodeFormat(Bitmap.CompressFormat.PNG)
                    .encodeQuality(100)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .placeholder(R.drawable.recom_songlist_lable)
                    .error(R.drawable.recom_songlist_lable)
                    .transform(new GlideRoundCorners(radius, true, false, false, false));

        }
        // Night colors come straight from resources while day colors go through SkinMgr; all four
        // are read once at construction.
        this.color = ContextCompat.getColor(context, R.color.icon_color);
        this.artistColor = ContextCompat.getColor(context, R.color.vinyl_text_color1);
        this.dayColor = SkinMgr.getInstance().getSkinColor(R.color.day_list_text_color);
        this.dayArtistColor = SkinMgr.getInstance().getSkinColor(R.color.day_artist_color);
    }

    public void add(List<VinylAlbumInfo> albumList) {
        List list;
        // A null list is treated as empty, so the call still triggers a full refresh.
        if (albumList == null) {
            list = new ArrayList();
        } else {
            list = albumList;
        }
        this.albums.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public VinylAlbumInfo getItem(int position) {
        return (VinylAlbumInfo) this.albums.get(position);
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder collectionViewHolder, int position) {
        super.onBindViewHolder(collectionViewHolder, position);
        VinylAlbumInfo vinylAlbumInfo = getItem(position);
        VinylMusicHolder vinylMusicHolder = (VinylMusicHolder) collectionViewHolder;

        Glide.with(context).load(vinylAlbumInfo.getImageUrl()).apply(options).into(vinylMusicHolder.albumPic);

        // Only a pay flag of exactly "0" shows the free label. Any other value, including null,
        // hides it, which also clears a label left over on a recycled row.
        if ("0".equals(vinylAlbumInfo.getPayFlag())) {
            Glide.with(context).load(Integer.valueOf(R.drawable.vinyl_free_lable)).apply(freeLablelOptions).into(vinylMusicHolder.imgFreeLabel);
            Utils.showView(vinylMusicHolder.imgFreeLabel);
        } else {
            Utils.hideView(vinylMusicHolder.imgFreeLabel);
        }
        TextView textView;
        int artistTextColor;
        //changeSkin
        if (SceneMgr.isDayMode()) {
            vinylMusicHolder.albumName.setTextColor(this.dayColor);
            textView = vinylMusicHolder.albumArtist;
            artistTextColor = this.dayArtistColor;
        } else {
            vinylMusicHolder.albumName.setTextColor(this.color);
            textView = vinylMusicHolder.albumArtist;
            artistTextColor = this.artistColor;
        }
        textView.setTextColor(artistTextColor);
        vinylMusicHolder.albumName.setText(vinylAlbumInfo.getAlbumName());
        vinylMusicHolder.albumArtist.setText(vinylAlbumInfo.getArtist());
        // The tag is rewritten on every bind, so a recycled row reports its new position rather
        // than the one it was first bound to.
        vinylMusicHolder.albumLike.setTag("" + position);
        vinylMusicHolder.albumLike.setOnClickListener(this.onClickListener);
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the root layout_ attributes of vinyl_favorite_item are not
        // turned into layout params here.
        return new VinylMusicHolder(View.inflate(this.context, R.layout.vinyl_favorite_item, null));
    }

    public void setOnItemVinylLikeListener(OnItemVinylLikeListener onItemVinylLikeListener) {
        this.onItemVinylLikeListener = onItemVinylLikeListener;
    }

    public void update(List<VinylAlbumInfo> albums) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list and
        // later add calls affect both sides.
        this.albums = albums;
        notifyDataSetChanged();
    }

    //黑胶唱片专辑列表
    public static class VinylMusicHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        TextView albumArtist;
        TextView albumName;
        ImageView albumPic;
        IconFontTextView albumLike;
        ImageView imgFreeLabel;

        public VinylMusicHolder(View itemView) {
            super(itemView);
            this.albumPic = (ImageView) itemView.findViewById(R.id.vinyl_cov);
            this.albumName = (TextView) itemView.findViewById(R.id.vinyl_name);
            this.albumArtist = (TextView) itemView.findViewById(R.id.vinyl_artist);
            this.albumLike = (IconFontTextView) itemView.findViewById(R.id.vinyl_good);
            this.imgFreeLabel = (ImageView) itemView.findViewById(R.id.iv_free_lable);
        }
    }

    /**
     * 点赞的监听
     */
    public interface OnItemVinylLikeListener {
        void onItemLike(LocalAlbumlistAdapter localAlbumlistAdapter, int position);
    }
}
