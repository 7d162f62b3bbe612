/*
 * Supplies rows for a scrolling song list: an optional header with a cover image and description,
 * then one row per Music entry in the muscis list. In portrait orientation, read once in the
 * constructor, position 0 is kept for the header, so item count, view type, getItem, the index
 * label and click positions all shift by one. In landscape there is no header. Each bind reads the
 * current track and player status to mark the playing row, and picks text colors cached at
 * construction according to the day or night scene. Clicks go to the two listener interfaces, and
 * the header's more-info view goes through a shared handler that reads the position back from the
 * view tag.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VinylMusicListHeaderInfo;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.GlideRoundTransform;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinHighColorUtil;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.PlayProxy.Status;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class VinylMusicAdapter extends BaseKuwoAdapter {
    /**
     * View-type values returned by getItemViewType and checked in onCreateViewHolder: 1 for the
     * header, 2 for a song row.
     */
    private final int HEADER = 1;
    private final int NORMAL = 2;
    private Context context;
    /**
     * Set only in the constructor, so a later rotation does not change the header offset of an
     * existing adapter.
     */
    boolean isPortrait;
    protected ListType listType;
    OnItemClickListener onItemClickListener;
    OnMoreMsgClickListener onItemMoreMsgClickListener;
    private VinylMusicListHeaderInfo headerInfo;
    private int highlightColor;
    private boolean isShowPlayingState = true;
    private int artistColor;
    private int dayArtistColor;
    private int dayColor;
    private int dayHighlightColor;
    /**
     * Backing list of Music entries, raw-typed; every position lookup casts its elements to Music.
     */
    private List muscis = new ArrayList();
    /**
     * Glide request options: a placeholder while loading, an error image on failure, and rounded
     * corners sized from a dimension resource.
     */
    private RequestOptions options = null;
    private int textColor;
    /**
     * Shared click handler for the header's more-info view. The tag holds the bound position as a
     * string, and a missing or non-numeric tag leaves pos at -1, so the click is ignored.
     */
    private View.OnClickListener _OnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int pos = -1;
            try {
                // Concatenating with "" turns a null tag into "null", which fails to parse and is
                // caught below.
                pos = Integer.parseInt("" + v.getTag());
            } catch (NumberFormatException e) {
            }
            if (pos > -1) {
                // Only the more-info id is acted on, and only when a listener is set; every other
                // case just returns.
                switch (v.getId()) {
                    case R.id.tv_more_msg:
                        if (VinylMusicAdapter.this.onItemMoreMsgClickListener != null) {
                            VinylMusicAdapter.this.onItemMoreMsgClickListener.onMoreMsgClick(VinylMusicAdapter.this, pos);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    };

    public static interface OnItemClickListener {
        void onItemClick(VinylMusicAdapter vinylMusicAdapter, int i);
    }

    public static interface OnMoreMsgClickListener {
        void onMoreMsgClick(VinylMusicAdapter vinylMusicAdapter, int i);
    }

    public static class VinylMusicHeaderViewHolder extends BaseKuwoViewHolder {
        TextView albumDescribe;
        ImageView albumPic;
        TextView ivMore;
        TextView moreMsg;

        public VinylMusicHeaderViewHolder(View itemView) {
            super(itemView);
            this.albumDescribe = (TextView) itemView.findViewById(R.id.album_describe);
            this.albumPic = (ImageView) itemView.findViewById(R.id.album_pic);
            this.moreMsg = (TextView) itemView.findViewById(R.id.tv_more_msg);
            this.ivMore = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

    public static class VinylMusicViewHolder extends BaseKuwoViewHolder {
        ImageView ivPlaying;
        TextView tvArtist;
        TextView tvIndex;
        TextView tvLength;
        TextView tvSize;
        TextView tvSongName;

        public VinylMusicViewHolder(View itemView) {
            super(itemView);
            this.ivPlaying = (ImageView) itemView.findViewById(R.id.iv_playing);
            this.tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            this.tvArtist = (TextView) itemView.findViewById(R.id.tv_artist);
            this.tvSongName = (TextView) itemView.findViewById(R.id.tv_song_name);
            this.tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            this.tvLength = (TextView) itemView.findViewById(R.id.tv_length);
        }
    }

    /**
     * Applies one color to all five text fields; used for disabled and playing rows, while normal
     * rows use separate song and artist colors.
     */
    private void setTextColor(VinylMusicViewHolder holder, int color) {
        holder.tvArtist.setTextColor(color);
        holder.tvSongName.setTextColor(color);
        holder.tvLength.setTextColor(color);
        holder.tvSize.setTextColor(color);
        holder.tvIndex.setTextColor(color);
    }

    /**
     * Skin colors are read once here, so this adapter keeps the colors it started with after a
     * later skin change.
     */
    public VinylMusicAdapter(Context context) {
        this.context = context;
        if (this.options == null) {
            this.options = new RequestOptions().placeholder((int) R.drawable.vinyl_playing_empty_pic).error((int) R.drawable.skin_net_icon).transform(new GlideRoundTransform(context, context.getResources().getDimensionPixelOffset(R.dimen.song_list_cover_corners)));
        }
        this.isPortrait = DeviceUtils.isPortrait(context.getResources());
        this.dayColor = SkinMgr.getInstance().getSkinColor((int) R.color.skin_white_night_black);
        this.dayArtistColor = SkinMgr.getInstance().getSkinColor((int) R.color.skin_gray_normal);
        this.textColor = SkinMgr.getInstance().getSkinColor((int) R.color.skin_white_normal);
        this.artistColor = SkinMgr.getInstance().getSkinColor((int) R.color.skin_local_music_artist);
        this.highlightColor = SkinMgr.getInstance().getSkinColor((int) R.color.skin_highlight_text_color);
        this.dayHighlightColor = SkinMgr.getInstance().getSkinColor((int) R.color.skin_color_highlight_text_day);
    }

    /**
     * A null list becomes empty, so the call only refreshes. The position indexes muscis without
     * the header offset, and List.addAll throws IndexOutOfBoundsException outside 0..size.
     */
    public void add(int position, List muscis) {
        if (muscis == null) {
            muscis = new ArrayList();
        }
        this.muscis.addAll(position, muscis);
        notifyDataSetChanged();
    }

    /**
     * Appends at the end of the backing list and refreshes all rows; a null list is treated as
     * empty.
     */
    public void add(List muscis) {
        if (muscis == null) {
            muscis = new ArrayList();
        }
        this.muscis.addAll(muscis);
        notifyDataSetChanged();
    }

    // In portrait mode position 0 is the header, so list items are shifted by one
    @Override
    public Music getItem(int position) {
        if (this.isPortrait) {
            // Example: portrait position 3 returns muscis[2]. Position 0 is the header slot and
            // returns muscis[0], which throws on an empty list.
            return position < 1 ? (Music) this.muscis.get(0) : (Music) this.muscis.get(position - 1);
        } else {
            return (Music) this.muscis.get(position);
        }
    }

    @Override
    public int getItemCount() {
        // Portrait adds one slot for the header, so an empty list still reports a count of 1.
        if (this.isPortrait) {
            return this.muscis.size() + 1;
        }
        return this.muscis.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 (header) only for position 0 in portrait, and 2 for everything else.
        return (!this.isPortrait || position != 0) ? 2 : 1;
    }

    /**
     * Returns the live backing list rather than a copy.
     */
    public List getMuscis() {
        return this.muscis;
    }

    /**
     * Count of songs alone, without the header slot that getItemCount adds in portrait.
     */
    public int getRealItemCount() {
        return this.muscis.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Every row, the header included, is set to GONE (8) while the network is unavailable or
        // the list is empty, and to VISIBLE (0) otherwise.
        if (!NetworkStateUtil.isAvaliable() || this.muscis.isEmpty()) {
            holder.itemView.setVisibility(8);
        } else {
            holder.itemView.setVisibility(0);
        }
        if (holder instanceof VinylMusicHeaderViewHolder) {
            VinylMusicHeaderViewHolder headerViewHolder = (VinylMusicHeaderViewHolder) holder;
            // Header content is filled only once headerInfo is set; until then the views keep what
            // the layout or an earlier bind left there.
            if (this.headerInfo != null) {
                Glide.with(this.context).load(this.headerInfo.getImageUrl()).apply(this.options).into(headerViewHolder.albumPic);
                headerViewHolder.albumDescribe.setText(this.headerInfo.getDescription());
                if (SceneMgr.isDayMode()) {
                    headerViewHolder.albumDescribe.setTextColor(this.dayColor);
                    headerViewHolder.moreMsg.setTextColor(this.dayColor);
                    headerViewHolder.ivMore.setTextColor(SkinMgr.getInstance().getSkinColor((int) R.color.skin_date_color));
                } else {
                    headerViewHolder.albumDescribe.setTextColor(this.textColor);
                    headerViewHolder.moreMsg.setTextColor(this.textColor);
                    headerViewHolder.ivMore.setTextColor(SkinMgr.getInstance().getSkinColor((int) R.color.skin_text_evaluate_color));
                }
                headerViewHolder.moreMsg.setOnClickListener(this._OnClickListener);
                // The tag is read back by _OnClickListener; in portrait the header is at position
                // 0, so the more-info listener receives 0.
                headerViewHolder.moreMsg.setTag("" + position);
            }
        } else {
            VinylMusicViewHolder vinylMusicViewHolder = (VinylMusicViewHolder) holder;
            Music music = getItem(position);
            // The current track is fetched on each bind to decide whether this row is the playing
            // one.
            Music playingMusic = ModMgr.getPlayControl().getCurrentMusic();
            // The disabled check comes first, so a disabled track never gets the playing
            // highlight.
            if (music.isDisable()) {
                setTextColor(vinylMusicViewHolder, SceneMgr.isDayMode() ? SkinMgr.getInstance().getSkinColor((int) R.color.skin_unavaliable_night) : SkinMgr.getInstance().getSkinColor((int) R.color.skin_unavaliable_day));
                // INVISIBLE (4) hides the icon but keeps its space in the row.
                vinylMusicViewHolder.ivPlaying.setVisibility(4);
            } else if (music.isSameMusic(playingMusic) && this.isShowPlayingState) {
                vinylMusicViewHolder.ivPlaying.setVisibility(0);
                vinylMusicViewHolder.tvIndex.setVisibility(8);
                Status status = ModMgr.getPlayControl().getStatus();
                // Buffering animates like playing; any other status shows the still play image.
                if (status == Status.PLAYING || status == Status.BUFFERING) {
                    vinylMusicViewHolder.ivPlaying.setImageResource(R.drawable.white_playing_animation);
                    // The cast relies on the resource set just above being an animation drawable;
                    // setOneShot(false) makes it loop.
                    AnimationDrawable drawable = (AnimationDrawable) vinylMusicViewHolder.ivPlaying.getDrawable();
                    drawable.setOneShot(false);
                    drawable.start();
                } else {
                    vinylMusicViewHolder.ivPlaying.setImageResource(R.drawable.white_play);
                }
                if (SceneMgr.isDayMode()) {
                    setTextColor(vinylMusicViewHolder, this.dayHighlightColor);
                    // The icon is tinted with the same highlight color as the text.
                    SkinHighColorUtil.getInstance().applyColorFilter(vinylMusicViewHolder.ivPlaying.getDrawable(), this.dayHighlightColor);
                } else {
                    setTextColor(vinylMusicViewHolder, this.highlightColor);
                    SkinHighColorUtil.getInstance().applyColorFilter(vinylMusicViewHolder.ivPlaying.getDrawable(), this.highlightColor);
                }
            } else {
                if (SceneMgr.isDayMode()) {
                    vinylMusicViewHolder.tvIndex.setTextColor(this.dayColor);
                    vinylMusicViewHolder.tvSongName.setTextColor(this.dayColor);
                    vinylMusicViewHolder.tvLength.setTextColor(this.dayColor);
                    vinylMusicViewHolder.tvArtist.setTextColor(this.dayArtistColor);
                    vinylMusicViewHolder.tvSize.setTextColor(this.dayArtistColor);
                } else {
                    vinylMusicViewHolder.tvIndex.setTextColor(this.textColor);
                    vinylMusicViewHolder.tvSongName.setTextColor(this.textColor);
                    vinylMusicViewHolder.tvLength.setTextColor(this.textColor);
                    vinylMusicViewHolder.tvArtist.setTextColor(this.artistColor);
                    vinylMusicViewHolder.tvSize.setTextColor(this.artistColor);
                }
                vinylMusicViewHolder.ivPlaying.setVisibility(8);
                vinylMusicViewHolder.tvIndex.setVisibility(0);
                // The portrait position already counts the header, so position 3 shows "3"; in
                // landscape position 2 shows "3".
                if (this.isPortrait) {
                    vinylMusicViewHolder.tvIndex.setText("" + position);
                } else {
                    vinylMusicViewHolder.tvIndex.setText("" + (position + 1));
                }
            }
            vinylMusicViewHolder.tvArtist.setText(music.artist);
            vinylMusicViewHolder.tvSongName.setText(music.name);
            // Duration is split as seconds: 125 gives min 2 and sec 5, shown as "02: 05" in
            // tvSize.
            int min = music.duration / 60;
            int sec = music.duration % 60;
            vinylMusicViewHolder.tvSize.setText(((min < 10 ? "0" + min : "" + min) + ": ") + (sec < 10 ? "0" + sec : "" + sec));
            // File size is divided by 1048576 and shown with one decimal in tvLength, e.g. 3670016
            // becomes "3.5M"; String.format uses the default locale for the decimal mark.
            vinylMusicViewHolder.tvLength.setText(String.format("%.1f", new Object[]{Float.valueOf(((float) music.fileSize) / 1048576.0f)}) + "M");
            // A new listener is made on each bind and captures this position. In portrait it
            // subtracts 1, so row position 1 reports index 0 of muscis.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    VinylMusicAdapter.this.onItemClickListener.onItemClick(VinylMusicAdapter.this, VinylMusicAdapter.this.isPortrait ? position - 1 : position);
                }
            });
        }
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the header layout, and any other type inflates a song row; both are
        // inflated with no parent.
        if (viewType == 1) {
            return new VinylMusicHeaderViewHolder(View.inflate(this.context, R.layout.vinyl_music_list_header_layout, null));
        }
        return new VinylMusicViewHolder(View.inflate(this.context, R.layout.vinyl_music_item_layout, null));
    }

    /**
     * Does not refresh the list; the header shows the new info on its next bind.
     */
    public void setHeader(VinylMusicListHeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemMoreMsgListener(OnMoreMsgClickListener onItemMoreMsgClickListener) {
        this.onItemMoreMsgClickListener = onItemMoreMsgClickListener;
    }

    /**
     * Does not refresh the list; rows change only as they are bound again.
     */
    public void showPlayingState(boolean isShowPlayingState) {
        this.isShowPlayingState = isShowPlayingState;
    }

    /**
     * Replaces the backing list with the caller's own list rather than copying it, so later add
     * calls write into that list.
     */
    public void update(List muscis, ListType listType) {
        this.muscis = muscis;
        notifyDataSetChanged();
        this.listType = listType;
    }
}
