/*
 * Holds the views of one home card: the cover frame and image, the name, the music and radio play
 * icons and the recommended-songlist label. They are found once when the card is inflated, and the
 * adapter then switches their visibility, images and padding on each bind.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.util.RootItemView;

public class OnlineRootAdapter$BaseQukuViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    ImageView imageCover;
    ImageView ivPlay;
    ImageView ivPlayRadio;
    View layoutCover;
    TextView textName;
    private RootItemView background_relative;

    ImageView ivRecomSongListLable;

    public OnlineRootAdapter$BaseQukuViewHolder(View itemView) {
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
