package cn.zenrevik.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenrevik.base.util.AutoSplitTextView;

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
        imageCover = (ImageView)view.findViewById(2131165330);
        textName = (AutoSplitTextView)view.findViewById(2131165549);
        artistName = (AutoSplitTextView)view.findViewById(2131165540);
        layoutCover = (ViewGroup)view.findViewById(2131165377);
        imgFreeLabel = (ImageView)view.findViewById(2131165370);
    }
}
