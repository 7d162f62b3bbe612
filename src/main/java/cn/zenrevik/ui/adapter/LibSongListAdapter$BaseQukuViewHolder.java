package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views. imageCover comes from the item_collection_image_bg id and image from
 * item_collection_image.
 */
public class LibSongListAdapter$BaseQukuViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    ImageView image;
    ImageView imageCover;
    TextView textName;

    public LibSongListAdapter$BaseQukuViewHolder(View itemView) {
        super(itemView);
        this.imageCover = (ImageView) itemView.findViewById(R.id.item_collection_image_bg);
        this.image = (ImageView) itemView.findViewById(R.id.item_collection_image);
        this.textName = (TextView) itemView.findViewById(R.id.item_collection_name);
    }
}
