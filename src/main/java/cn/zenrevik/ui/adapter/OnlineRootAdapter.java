/*
 * Shows library items as cards with a cover, a name, an optional recommended-songlist label and a
 * play icon that reflects what the player is doing now. Items live in one LinkedList that the add
 * and replace methods guard with its own lock, and that getItem, getItemCount and getItemList
 * read. Each bind asks the play control for the current list, track and status, so icons change
 * only when the owner calls setUpdate or another notify method. Clicks on the music play icon go
 * to the listener set with setOnPlayClickListener.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.imageloader.GlideUtils;
import cn.zenrevik.base.util.GlideRoundCorners;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.skin.SkinPack;
import cn.zenrevik.service.PlayProxy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.LinkedList;
import java.util.List;
import android.widget.ImageView;
import android.widget.TextView;
import cn.zenrevik.base.util.RootItemView;

public class OnlineRootAdapter extends BaseKuwoAdapter {


    protected Context context;
    private View parent = null;
    /**
     * May be null; the click handler then does nothing.
     */
    OnPlayClickListener onPlayClickListener;
    /**
     * A LinkedList so the first card can be added or swapped at the head without shifting the
     * rest.
     */
    protected LinkedList baseQukuItems = new LinkedList();
    protected RequestOptions options;
    protected RequestOptions recomLablelOptions;

    public OnlineRootAdapter(Context context) {
        this.context = context;
        int radius = context.getResources().getDimensionPixelOffset(R.dimen.printer_round_default_radius);
        options = GlideOptionsBuilder.createBillBoardGlideOption(context);
        // Options for the label overlay: PNG encoding and ARGB_8888 decoding keep its
        // transparency, and the corner transform uses the skin radius with only the first of its
        // four corner flags set.
        recomLablelOptions = GlideUtils.createDefaultOptions().encodeFormat(Bitmap.CompressFormat.PNG).encodeQuality(100).format(
                DecodeFormat.PREFER_ARGB_8888).placeholder(R.drawable.billboard_recom_label).error(R.drawable.billboard_recom_label)
                .transform(new GlideRoundCorners(radius, true, false, false, false));
    }

    /**
     * Adds at the head without notifying, so the new card appears only after the next notify call.
     */
    public void addBaseQukuFirst(BaseQukuItem baseQukuItem) {
        synchronized (baseQukuItems) {
            baseQukuItems.addFirst(baseQukuItem);
        }
    }

    /**
     * The lock covers only the append; the full redraw runs after it is released.
     */
    public void addBaseQukuItems(List items) {
        synchronized (baseQukuItems) {
            baseQukuItems.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public BaseQukuItem getItem(int position) {
        return (BaseQukuItem) baseQukuItems.get(position);
    }

    @Override
    public int getItemCount() {
        return baseQukuItems.size();
    }

    /**
     * Returns the live list, not a copy; changes made through it bypass both the lock and the
     * notify calls.
     */
    public List getItemList() {
        return baseQukuItems;
    }


    /**
     * Replaces the head card and redraws only row 0; on an empty list removeFirst throws
     * NoSuchElementException, so at least one item must already be present.
     */
    public void notifyBaseQukuFirst(BaseQukuItem baseQukuItem) {
        synchronized (baseQukuItems) {
            baseQukuItems.removeFirst();
            baseQukuItems.addFirst(baseQukuItem);
        }
        notifyItemChanged(0);
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BaseQukuViewHolder baseQukuViewHolder = (BaseQukuViewHolder) holder;
        BaseQukuItem baseQukuItem = getItem(position);
        SkinPack skinPack = SkinMgr.getInstance().getCurrentSkin();
        // The skin-drawn card background applies only when a current skin exists and its type is
        // not 1; a failed lookup or cast is caught and printed so the bind still completes.
        if (skinPack != null&& skinPack.getType() != 1){
            try {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_home_cover);
                baseQukuViewHolder.layoutCover.setBackground(bitmapDrawable);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Reset to 0 on every bind because holders are recycled and a previous bind may have
        // applied the skin padding.
        int coverPadding = 0;
        if ( skinPack != null&& skinPack.getType() != 1) {
            coverPadding = context.getResources().getDimensionPixelOffset(R.dimen.printer_skin_common_play_icon_padding);
        }
        baseQukuViewHolder.layoutCover.setPadding(coverPadding, coverPadding, coverPadding, coverPadding);
        // Radio items use a separate play icon; the other icon is hidden so each card shows
        // exactly one.
        boolean isRadio = baseQukuItem instanceof RadioInfo;
        if (isRadio) {
            baseQukuViewHolder.ivPlay.setVisibility(View.GONE);
            baseQukuViewHolder.ivPlayRadio.setVisibility(View.VISIBLE);
        } else {
            baseQukuViewHolder.ivPlay.setVisibility(View.VISIBLE);
            baseQukuViewHolder.ivPlayRadio.setVisibility(View.GONE);
        }
        // Decides whether this card matches playback: for a radio list the card's id must equal
        // the list id, for any other list PlayMusicHelper decides from the id, and with no current
        // list it stays false.
        MusicList musicList = ModMgr.getPlayControl().getCurrentList();
        boolean isPlayingRadio = false;
        long id = baseQukuItem.getId();
        if (musicList != null) {
            if (musicList.getType() == ListType.LIST_RADIO) {
                if (id == musicList.getRadioId()) {
                    isPlayingRadio = true;
                }
            } else {
                isPlayingRadio = PlayMusicHelper.isPlayCurrent(id);
            }
        }

        // Only a matching card that is playing or buffering gets the playing drawable; every other
        // case, including a paused match, resets the visible icon to its play drawable, which
        // recycled rows need.
        if (isPlayingRadio) {
            PlayProxy.Status status = ModMgr.getPlayControl().getStatus();
            if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
                if (isRadio) {
                    baseQukuViewHolder.ivPlayRadio.setImageResource(R.drawable.gallery_playing_radio);
                } else {
                    baseQukuViewHolder.ivPlay.setImageResource(R.drawable.gallery_playing_music);
                }
            } else {
                if (!isRadio) {
                    baseQukuViewHolder.ivPlay.setImageResource(R.drawable
                            .gallery_play_music_main);

                }else {
                    baseQukuViewHolder.ivPlayRadio.setImageResource(R.drawable.gallery_play_radio_main);
                }
            }
        } else {
            if (!isRadio) {
                baseQukuViewHolder.ivPlay.setImageResource(R.drawable
                        .gallery_play_music_main);

            }else {
                baseQukuViewHolder.ivPlayRadio.setImageResource(R.drawable.gallery_play_radio_main);
            }

        }
        // The tag records the bound position, and the listener captures the item bound now, so a
        // click reports that item until the row is bound again.
        baseQukuViewHolder.ivPlay.setTag(position);
        final boolean playNow = isPlayingRadio;
        baseQukuViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onPlayClickListener != null) {
                    onPlayClickListener.onPlayClick(OnlineRootAdapter.this, (Integer) v.getTag(), playNow);
                }
            }
        });
        baseQukuViewHolder.textName.setText(baseQukuItem.getName());
        if (SceneMgr.isDayMode()) {
            baseQukuViewHolder.textName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_black_color));
        } else {
            baseQukuViewHolder.textName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color
                    .skin_common_large_text_color));
        }

        // Only items whose type string is "recom_songlist" get the label; all others hide it
        // explicitly so a recycled row does not keep an earlier label.
        if ("recom_songlist".equals(baseQukuItem.getItemType())) {
            Glide.with(context).load(R.drawable
                            .billboard_recom_label).apply(recomLablelOptions)
                    .into(baseQukuViewHolder.ivRecomSongListLable);
            Utils.showView(baseQukuViewHolder.ivRecomSongListLable);
        } else {
            Utils.hideView(baseQukuViewHolder.ivRecomSongListLable);
        }


        String picureUrl = baseQukuItem.getImageUrl();
        Glide.with(context).load(picureUrl).apply(options).into(
                baseQukuViewHolder.imageCover);
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the card's XML layout params apply and the
        // recycler adds the view itself.
        return new BaseQukuViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_card_music,
                parent, false));
    }

    public void setBaseQukuItems(int position, List baseQukuItems) {
        // Inserts before the index, where 0 prepends and the size appends, then redraws every
        // card; an index outside 0 to size throws IndexOutOfBoundsException.
        this.baseQukuItems.addAll(position, baseQukuItems);
        notifyDataSetChanged();
    }

    public void setBaseQukuItems(List baseQukuItems) {
        // Appends after the existing items; nothing already held is removed.
        this.baseQukuItems.addAll(baseQukuItems);
        notifyDataSetChanged();
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }


    /**
     * Passing true redraws only the row at the current music's songlistPosition, and nothing when
     * no music is current; false redraws every card.
     */
    public void setUpdate(boolean isNotifyItem) {
        if (isNotifyItem) {
            Music data =ModMgr.getPlayControl().getCurrentMusic();
            if (data != null) {
                notifyItemChanged(data.songlistPosition);
            }
        } else {
            notifyDataSetChanged();
        }
    }


    /** A tap on a card's play icon; playNow when the card's list is the current one. */
    public interface OnPlayClickListener {
        void onPlayClick(OnlineRootAdapter adapter, int position, boolean playNow);
    }

    /*
     * Holds the views of one home card: the cover frame and image, the name, the music and radio play
     * icons and the recommended-songlist label. They are found once when the card is inflated, and the
     * adapter then switches their visibility, images and padding on each bind.
     */
    public static class BaseQukuViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        ImageView imageCover;
        ImageView ivPlay;
        ImageView ivPlayRadio;
        View layoutCover;
        TextView textName;
        private RootItemView background_relative;

        ImageView ivRecomSongListLable;

        public BaseQukuViewHolder(View itemView) {
            super(itemView);
            // Found as a ViewGroup, but only View methods such as background and padding are used on
            // it.
            layoutCover = (ViewGroup) itemView.findViewById(R.id.layout_cover);
            background_relative = itemView.findViewById(R.id.background_relative);
            imageCover = (ImageView) itemView.findViewById(R.id.image_cover);
            textName = (TextView) itemView.findViewById(R.id.text_name);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
            ivPlayRadio = (ImageView) itemView.findViewById(R.id.iv_play_radio);
            ivRecomSongListLable = (ImageView) itemView.findViewById(R.id.iv_recomsonglist_lable);

        }

    }
}
