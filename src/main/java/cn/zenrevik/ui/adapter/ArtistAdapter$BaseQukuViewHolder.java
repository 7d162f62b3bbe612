package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the artist logo image and name views of one row, found once at inflation.
 */
public class ArtistAdapter$BaseQukuViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
	ImageView imageCover;
	TextView  textName;
	
	public ArtistAdapter$BaseQukuViewHolder(View view) {
		super(view);
		imageCover = (ImageView)view.findViewById(R.id.artist_logo);
		textName = (TextView)view.findViewById(R.id.name);
	}
}
