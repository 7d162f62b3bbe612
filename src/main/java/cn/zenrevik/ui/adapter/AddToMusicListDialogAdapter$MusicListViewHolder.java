package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the name text and selection icon of one row, looked up once at inflation.
 */
public class AddToMusicListDialogAdapter$MusicListViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
	ImageView iconSelect;
	TextView  tvName;
	
	public AddToMusicListDialogAdapter$MusicListViewHolder(View view) {
		super(view);
		tvName = (TextView)view.findViewById(R.id.tv_name);
		iconSelect = (ImageView)view.findViewById(R.id.iv_select);
	}
}
