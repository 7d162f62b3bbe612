/*
 * Shows a RecyclerView of song-list entries topped by one header row whose layout depends on
 * screen orientation. getItemViewType picks a header type at position 0 and the item type
 * elsewhere, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on
 * the holder class, so these three must stay in step. Adapter positions run one ahead of
 * baseQukuItems, and both getItem and getItemCount account for that. The header's description view
 * sends clicks through a private listener to an optional OnVinylDesClickListener. Day or night
 * mode and the current skin choose drawables and colours on every bind.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ResourceUtils;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.skin.SkinPack;

import com.prisanor.R;
import com.bumptech.glide.Glide;

import java.util.List;
import android.widget.ImageView;
import cn.zenrevik.base.util.AutoSplitTextView;
import android.widget.TextView;

public class OnlineVinylAdapter extends OnlineRootAdapter {
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; they must stay distinct,
     * and any other value makes onCreateViewHolder throw.
     */
    private final int VINYL_HEADER_VERTICAL = 1;
    private final int VINYL_HEADER_HORIZONTAL = 2;
    private final int VINYL_NORMAL_ITEM = 3;
    /**
     * Stays null until setOnVinylDesClickListener is called, and while null, description clicks
     * are ignored.
     */
    OnVinylDesClickListener onVinylDesClickListener;

    public OnlineVinylAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseQukuItem getItem(int i) {
        // Position 0 is the vinyl header, items start at position 1
        if (i < 1) {
            return null;
        }
        // Adapter position 3 reads list index 2; the cast assumes every element is a BaseQukuItem,
        // and a position past size() makes the list throw.
        BaseQukuItem baseQukuItem = (BaseQukuItem) baseQukuItems.get(i - 1);
        return baseQukuItem;
    }

    @Override
    public int getItemCount() {
        // The header row comes on top of the albums (only when there are any)
        return baseQukuItems.isEmpty() ? 0 : baseQukuItems.size() + 1;
    }

    @Override
    public List getItemList() {
        // Returns the backing list itself, whose size is one less than getItemCount when it is not
        // empty.
        return baseQukuItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Orientation is read on every call, so after a rotation the header is asked for as the
        // other type and gets the other layout.
        if (position == 0) {
            if (DeviceUtils.isPortrait(context.getResources()))
                return VINYL_HEADER_VERTICAL;
            return VINYL_HEADER_HORIZONTAL;
        }
        return VINYL_NORMAL_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Forwards the generic bind to the typed overload; a holder that is not a
        // BaseKuwoViewHolder would fail the cast.
        onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) viewHolder, i);
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder baseKuwoViewHolder, int i) {
        // The Integer position tag and the inherited click listener are set on every holder type,
        // including the header.
        baseKuwoViewHolder.itemView.setTag(i);
        baseKuwoViewHolder.itemView.setOnClickListener(_onClickListener);
        if (baseKuwoViewHolder instanceof HorizontalVinylHolder) {
            final HorizontalVinylHolder horizontalHolder = (HorizontalVinylHolder) baseKuwoViewHolder;
            // The tag is a String here, and onClickListener turns it back into an int with
            // Integer.parseInt; for the header it is "0".
            horizontalHolder.vinylDescrible.setTag(i + "");
            horizontalHolder.vinylDescrible.setOnClickListener(onClickListener);
            // Both branches set the same three views, so a rebound header never keeps the look of
            // the other mode.
            if (SceneMgr.isDayMode()) {
                horizontalHolder.vinylDescrible.setBackgroundResource(R.drawable.day_vinyl_text_bg);
                horizontalHolder.vinylDescrible.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_vinyl_describe_color));
                horizontalHolder.qukuHead.setImageResource(R.drawable.day_vinyl_quku_head);
            } else {
                horizontalHolder.vinylDescrible.setBackgroundResource(R.drawable.vinyl_text_bg);
                horizontalHolder.vinylDescrible.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.search_top_input_right_background));
                horizontalHolder.qukuHead.setImageResource(R.drawable.vinyl_quku_head);
            }
            // Both animations are loaded anew on each bind, so every rebind of the header replays
            // the needle drop and then starts the disc again.
            final Animation animationNeedle = AnimationUtils.loadAnimation(context, R.anim.vinyl_needle_down);
            animationNeedle.setInterpolator(new LinearInterpolator());
            // fillAfter keeps the needle at its end position after the drop instead of snapping
            // back.
            animationNeedle.setFillAfter(true);
            final Animation animationPic = AnimationUtils.loadAnimation(context, R.anim.vinyl_disc_rotate);
            animationPic.setInterpolator(new LinearInterpolator());
            // The disc starts spinning once the needle animation has finished
            animationNeedle.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    horizontalHolder.vinylDisc.startAnimation(animationPic);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            horizontalHolder.vinylNeedle.startAnimation(animationNeedle);
        } else if (baseKuwoViewHolder instanceof VerticalVinylHolder) {
            VerticalVinylHolder verticalVinylHolder = (VerticalVinylHolder) baseKuwoViewHolder;
            // Same String position tag and listener as the horizontal header; this layout has no
            // needle or disc, so no animation runs.
            verticalVinylHolder.vinylDescrible.setTag(i + "");
            verticalVinylHolder.vinylDescrible.setOnClickListener(onClickListener);
            if (SceneMgr.isDayMode()) {
                verticalVinylHolder.vinylDescrible.setBackgroundResource(R.drawable.day_vinyl_text_bg);
                verticalVinylHolder.vinylDescrible.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_vinyl_describe_color));
                verticalVinylHolder.qukuHeader.setImageResource(R.drawable.day_vinyl_quku_header_vertical);
                verticalVinylHolder.vertifcalHead.setImageResource(R.drawable.day_vinyl_vertifcal_head);
            } else {
                verticalVinylHolder.vinylDescrible.setBackgroundResource(R.drawable.vinyl_text_bg);
                verticalVinylHolder.vinylDescrible.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.search_top_input_right_background));
                verticalVinylHolder.qukuHeader.setImageResource(R.drawable.vinyl_quku_header_vertical);
                verticalVinylHolder.vertifcalHead.setImageResource(R.drawable.vinyl_vertifcal_head);
            }
        } else if (baseKuwoViewHolder instanceof VinylItemHolder) {
            VinylItemHolder vinylItemHolder = (VinylItemHolder) baseKuwoViewHolder;
            // getItem(i) already subtracts one; the cast assumes every item in this adapter is a
            // SongListInfo.
            SongListInfo songListInfo = (SongListInfo) getItem(i);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vinylItemHolder.layoutCover.getLayoutParams();
            int dimensionPixelSize = ResourceUtils.getDimensionPixelSize(vinylItemHolder.layoutCover.getContext(),
                    R.dimen.vinyl_item_cover_size);

            // The cover is forced to a square whose side is the vinyl_item_cover_size dimension,
            // whatever the layout file says.
            layoutParams.width = dimensionPixelSize;
            layoutParams.height = dimensionPixelSize;
            vinylItemHolder.layoutCover.setLayoutParams(layoutParams);

            // Padding stays 0 unless the skin frame is applied, and an exception thrown before the
            // padding lookup, such as a drawable that is not a BitmapDrawable, leaves it at 0 and
            // is only printed.
            int imgPadding = 0;
            SkinPack currentSkin = SkinMgr.getInstance().getCurrentSkin();
            // Only a current skin whose type is not 1 gets the framed cover background and the
            // inset.
            if (null != currentSkin && currentSkin.getType() != 1) {
                try {
                    BitmapDrawable skinDrawable = (BitmapDrawable) SkinMgr.getInstance()
                            .getSkinDrawable(R.drawable.skin_home_cover);
                    vinylItemHolder.layoutCover.setBackground(skinDrawable);

                    imgPadding = context.getResources().getDimensionPixelOffset(
                            R.dimen.x8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Padding is set on every bind, so a recycled holder drops the inset left over from an
            // earlier skinned bind.
            vinylItemHolder.layoutCover.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
            vinylItemHolder.textName.setText(songListInfo.getName());
            vinylItemHolder.artistName.setText(songListInfo.getArtist());
            if (SceneMgr.isDayMode()) {
                vinylItemHolder.textName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_list_text_color));
                vinylItemHolder.artistName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_artist_color));
            } else {
                vinylItemHolder.textName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
                vinylItemHolder.artistName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_down));
            }
            // Only a pay flag equal to "0" shows the free label; any other value, null included,
            // hides it.
            if ("0".equals(songListInfo.getPayFlag())) {
                Glide.with(context).load(R.drawable.vinyl_free_lable).apply(recomLablelOptions).into(vinylItemHolder.imgFreeLabel);
                Utils.showView(vinylItemHolder.imgFreeLabel);
            } else {
                Utils.hideView(vinylItemHolder.imgFreeLabel);
            }
            Glide.with(context).load(songListInfo.getImageUrl()).apply(options).into(vinylItemHolder.imageCover);
        }

    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Holder to return; each recognised type replaces the null, and every other type throws
        // first.
        BaseKuwoAdapter.BaseKuwoViewHolder view = null;
        if (VINYL_HEADER_HORIZONTAL == i) {
            view = new HorizontalVinylHolder(LayoutInflater.from(context).inflate(R.layout.vinyl_quku_header_horizontal, viewGroup, false));
        } else if (VINYL_HEADER_VERTICAL == i) {
            view = new VerticalVinylHolder(LayoutInflater.from(context).inflate(R.layout.vinyl_quku_header_vertical, viewGroup, false));
        } else if (VINYL_NORMAL_ITEM == i) {
            view = new VinylItemHolder(LayoutInflater.from(context).inflate(R.layout.vinyl_item_base_quku, viewGroup, false));
        } else {
            throw new IllegalArgumentException("OnlineVinylAdapter viewType error:" + i);
        }
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is read through string concatenation, so both Integer and String tags parse;
            // a non-numeric tag makes parseInt throw NumberFormatException.
            int position = Integer.parseInt(v.getTag() + "");
            if (position < 0) {
                return;
            }
            int id = v.getId();
            // Only the description view triggers the callback, and it passes the adapter, not the
            // position.
            if (id == R.id.vinyl_des) {
                if (onVinylDesClickListener != null) {
                    onVinylDesClickListener.onVinylDesClick(OnlineVinylAdapter.this);
                }
            }
        }
    };

    /**
     * Replaces any earlier listener; passing null turns description clicks off.
     */
    public void setOnVinylDesClickListener(OnVinylDesClickListener onVinylDesClickListener) {
        this.onVinylDesClickListener = onVinylDesClickListener;
    }

    /**
     * Holds the views of one song-list row; layoutCover is the container that gets the square
     * size, skin frame and padding.
     */
    public static class VinylItemHolder
    extends BaseKuwoAdapter.BaseKuwoViewHolder {
        View layoutCover;
        AutoSplitTextView artistName;
        ImageView imageCover;
        ImageView imgFreeLabel;
        AutoSplitTextView textName;

        public VinylItemHolder(View view) {
            super(view);
            imageCover = (ImageView)view.findViewById(R.id.iv_item_cover);
            textName = (AutoSplitTextView)view.findViewById(R.id.tv_item_name);
            artistName = (AutoSplitTextView)view.findViewById(R.id.tv_item_artist);
            layoutCover = (ViewGroup)view.findViewById(R.id.layout_cover);
            imgFreeLabel = (ImageView)view.findViewById(R.id.iv_vinyl_free_label);
        }
    }

    /**
     * Portrait header holder with the description view and two header images recoloured for day or
     * night mode.
     */
    public static class VerticalVinylHolder
    extends BaseKuwoAdapter.BaseKuwoViewHolder {
        TextView vinylDescrible;
        ImageView vertifcalHead;
        ImageView qukuHeader;

        public VerticalVinylHolder(View view) {
            super(view);
            vinylDescrible = (TextView)view.findViewById(R.id.vinyl_des);
            qukuHeader = (ImageView)view.findViewById(R.id.iv_vinyl_quku_header);
            vertifcalHead = (ImageView)view.findViewById(R.id.iv_vinyl_vertifcal_head);
        }
    }

    /**
     * Callback for a click on the header's description view; it receives the adapter that raised
     * it.
     */
    public interface OnVinylDesClickListener {
        void onVinylDesClick(OnlineRootAdapter adapter);
    }

    /**
     * Landscape header holder; vinylNeedle and vinylDisc are the targets of the needle-drop and
     * disc-spin animations.
     */
    public static class HorizontalVinylHolder
    extends BaseKuwoAdapter.BaseKuwoViewHolder {
        TextView vinylDescrible;
        ImageView vinylDisc;
        ImageView vinylNeedle;
        ImageView qukuHead;

        public HorizontalVinylHolder(View view) {
            super(view);
            vinylDescrible = (TextView)view.findViewById(R.id.vinyl_des);
            vinylDisc = (ImageView)view.findViewById(R.id.vinyl_disc);
            vinylNeedle = (ImageView)view.findViewById(R.id.vinyl_needle);
            qukuHead = (ImageView)view.findViewById(R.id.iv_vinyl_quku_head);
        }
    }
}
