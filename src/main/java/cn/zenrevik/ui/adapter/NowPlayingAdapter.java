/*
 * Shows the play queue, marking each row that matches the music now playing with an animated or
 * still indicator and a highlight, and numbering every other row from 1. The rows come either from
 * a MusicList, which is also remembered and returned by getBindModle, or from a plain List. Delete
 * taps go to OnMusicDeleteListener with the row position read back from the control's tag. The
 * current music and play status are read from the play control on each bind, so rows change only
 * when they are redrawn.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinHighColorUtil;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.PlayProxy;

import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;
import android.widget.ImageView;
import android.widget.TextView;

public class NowPlayingAdapter extends BaseKuwoAdapter {
    /** Told when a row's delete control is tapped, with the row's position. */
    public interface OnMusicDeleteListener {
        void onMusicDelete(NowPlayingAdapter adapter, int index);
    }

    private View.OnClickListener _OnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (NowPlayingAdapter.this.onMusicDeleteListener != null) {
                // the clicked view's tag holds the item position
                int tag = -1;
                try {
                    // A null tag becomes "null", fails to parse and leaves -1, so no callback
                    // fires.
                    tag = Integer.parseInt("" + v.getTag());
                } catch (NumberFormatException e) {
                }
                if (tag > -1) {
                    NowPlayingAdapter.this.onMusicDeleteListener.onMusicDelete(NowPlayingAdapter.this, tag);
                }
            }
        }
    };
    private int dayGapColor;
    private int dayTextColor;
    private int dayTextColorDown;
    private int gapColor;
    private Context context;
    /**
     * The rows as Music objects; the update methods and deleteItemById replace this list and never
     * edit it in place.
     */
    private List musics = new ArrayList();
    private MusicList bindList;
    OnMusicDeleteListener onMusicDeleteListener;
    private int textColor;
    private int textColorDown;

    public void setOnMusicDeleteListener(OnMusicDeleteListener onMusicDeleteListener) {
        this.onMusicDeleteListener = onMusicDeleteListener;
    }

    /**
     * Same as forceUpdate: the rows are always fully replaced and redrawn.
     */
    public void update(MusicList musics) {
        forceUpdate(musics);
    }

    public void forceUpdate(MusicList musics) {
        // Remembered even when null, so getBindModle then returns null while the rows are empty.
        this.bindList = musics;
        if (musics == null) {
            this.musics = new ArrayList();
        } else {
            this.musics = musics.toList();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows with the caller's list but leaves bindList as it was, so getBindModle
     * still returns the last MusicList passed in.
     */
    public void update(List musics) {
        this.musics = musics;
        notifyDataSetChanged();
    }

    public NowPlayingAdapter(Context context) {
        this.context = context;
        this.textColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        this.textColorDown = SkinMgr.getInstance().getSkinColor(R.color.text_color_down);
        this.dayTextColor = SkinMgr.getInstance().getSkinColor(R.color.text_color_common);
        this.dayTextColorDown = SkinMgr.getInstance().getSkinColor(R.color.day_artist_color);
        this.gapColor = SkinMgr.getInstance().getSkinColor(R.color.item_gap_color);
        this.dayGapColor = SkinMgr.getInstance().getSkinColor(R.color.day_item_gap_color);
    }

    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout attributes apply and
        // RecyclerView attaches the row itself.
        return new NowPlayingViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_nowplaying, parent, false));
    }

    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        NowPlayingViewHolder nowPlayingViewHolder = (NowPlayingViewHolder) holder;
        Music music = getItem(position);
        Music current = ModMgr.getPlayControl().getNowPlayingMusic();
        boolean isDay = SceneMgr.isDayMode();
        // Matched with isSameMusic rather than by position, so every row matching the playing
        // music is highlighted.
        if (music.isSameMusic(current)) {
            int resId;
            // 8 is View.GONE: the number gives up its space to the animation view.
            nowPlayingViewHolder.ivIndicator.setVisibility(8);
            nowPlayingViewHolder.ivNowPlayingAnim.setVisibility(0);
            PlayProxy.Status playState = ModMgr.getPlayControl().getStatus();
            // Buffering counts as playing, so the looping animation also runs while loading; any
            // other status shows a still frame.
            if (playState == PlayProxy.Status.PLAYING || playState == PlayProxy.Status.BUFFERING) {
                nowPlayingViewHolder.ivNowPlayingAnim.setImageResource(R.drawable.anim_page_playing);
                AnimationDrawable ad = (AnimationDrawable) nowPlayingViewHolder.ivNowPlayingAnim.getDrawable();
                ad.setOneShot(false);
                ad.start();
            } else {
                nowPlayingViewHolder.ivNowPlayingAnim.setImageResource(R.drawable.gif_00000);
            }
            // The skin's highlight colour for the mode tints the indicator drawable and both texts
            // below.
            if (isDay) {
                resId = SkinMgr.getInstance().getSkinColor(R.color.day_text_color_highlight);
                nowPlayingViewHolder.item_nowplaying_bg.setBackgroundResource(R.drawable.day_nowplaying_list_bg_selected);
            } else {
                resId = SkinMgr.getInstance().getSkinColor(R.color.text_color_highlight);
                nowPlayingViewHolder.item_nowplaying_bg.setBackgroundResource(R.drawable.nowplaying_list_bg_selected);
            }
            // Applied after setImageResource, so the filter lands on the drawable just set,
            // animated or still.
            SkinHighColorUtil.getInstance().applyColorFilter(nowPlayingViewHolder.ivNowPlayingAnim.getDrawable(), resId);
            nowPlayingViewHolder.tvSong.setTextColor(resId);
            nowPlayingViewHolder.tvArtist.setTextColor(resId);
        } else {
            nowPlayingViewHolder.ivIndicator.setVisibility(0);
            // The typeface is loaded from assets on each bind of a non-current row.
            Typeface fontFace = Typeface.createFromAsset(this.context.getAssets(), "fonts/din_bold.ttf");
            nowPlayingViewHolder.ivIndicator.setTypeface(fontFace);
            // Numbers start at 1: position 0 shows "1".
            nowPlayingViewHolder.ivIndicator.setText((position + 1) + "");
            // 4 is View.INVISIBLE, so the animation slot keeps its space on non-current rows.
            nowPlayingViewHolder.ivNowPlayingAnim.setVisibility(4);
            // A transparent background clears any highlight left on a recycled holder.
            nowPlayingViewHolder.item_nowplaying_bg.setBackgroundColor(0);
            if (isDay) {
                nowPlayingViewHolder.ivIndicator.setTextColor(this.dayTextColor);
                nowPlayingViewHolder.tvSong.setTextColor(this.dayTextColor);
                nowPlayingViewHolder.tvArtist.setTextColor(this.dayTextColorDown);
            } else {
                nowPlayingViewHolder.ivIndicator.setTextColor(this.textColor);
                nowPlayingViewHolder.tvSong.setTextColor(this.textColor);
                nowPlayingViewHolder.tvArtist.setTextColor(this.textColorDown);
            }
        }
        // The tag is the position at bind time; the shared click listener parses it back.
        nowPlayingViewHolder.ivDelete.setTag(Integer.valueOf(position));
        nowPlayingViewHolder.ivDelete.setOnClickListener(this._OnClickListener);
        nowPlayingViewHolder.tvSong.setText(music.name);
        nowPlayingViewHolder.tvArtist.setText(music.artist);
    }

    /** The list last shown through update(MusicList). */
    public MusicList getBindModle() {
        return bindList;
    }

    /** Takes a row off the shown queue (the list itself is left to the caller). */
    public void deleteItemById(int position) {
        // Out-of-range positions are ignored: with three rows, position 3 does nothing.
        if (position >= 0 && position < musics.size()) {
            // Copied first, so the list the rows were taken from is not changed by the removal.
            musics = new ArrayList(musics);
            musics.remove(position);
            notifyDataSetChanged();
        }
    }

    public Music getItem(int position) {
        return (Music) this.musics.get(position);
    }

    public int getItemCount() {
        return this.musics.size();
    }

    public static class NowPlayingViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        TextView ivDelete;
        TextView ivIndicator;
        ImageView ivNowPlayingAnim;
        View item_nowplaying_bg;
        TextView tvArtist;
        TextView tvSong;

        public NowPlayingViewHolder(View itemView) {
            super(itemView);
            this.ivDelete = (TextView) itemView.findViewById(R.id.delete_btn);
            this.ivNowPlayingAnim = (ImageView) itemView.findViewById(R.id.play_anim);
            this.ivIndicator = (TextView) itemView.findViewById(R.id.number_text);
            this.tvSong = (TextView) itemView.findViewById(R.id.tv_song);
            this.tvArtist = (TextView) itemView.findViewById(R.id.artist_text);
            this.item_nowplaying_bg = itemView.findViewById(R.id.item_nowplaying_bg);
        }
    }
}
