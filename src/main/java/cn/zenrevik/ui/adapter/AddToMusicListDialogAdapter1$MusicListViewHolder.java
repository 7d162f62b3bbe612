package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the name text and selection icon of one row so binding needs no further lookups.
 */
public class AddToMusicListDialogAdapter1$MusicListViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
	ImageView iconSelect;
	TextView  tvName;

	public AddToMusicListDialogAdapter1$MusicListViewHolder(View view) {
		super(view);
		this.tvName = (TextView)view.findViewById(R.id.tv_name);
		this.iconSelect = (ImageView)view.findViewById(R.id.iv_select);
	}
}
