package cn.zenrevik.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenrevik.base.util.AutoSplitTextView;
import com.prisanor.R;

/**
 * Song-list card holder. The cover container is cast to ViewGroup, so the layout must use a
 * container for that ID. onBindViewHolder resizes and pads it.
 */
public class OnlineVinylAdapter$VinylItemHolder
extends BaseKuwoAdapter.BaseKuwoViewHolder {
    View layoutCover;
    AutoSplitTextView artistName;
    ImageView imageCover;
    ImageView imgFreeLabel;
    AutoSplitTextView textName;

    public OnlineVinylAdapter$VinylItemHolder(View view) {
        super(view);
        imageCover = (ImageView)view.findViewById(R.id.iv_item_cover);
        textName = (AutoSplitTextView)view.findViewById(R.id.tv_item_name);
        artistName = (AutoSplitTextView)view.findViewById(R.id.tv_item_artist);
        layoutCover = (ViewGroup)view.findViewById(R.id.layout_cover);
        imgFreeLabel = (ImageView)view.findViewById(R.id.iv_vinyl_free_label);
    }
}
