package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the select button, index, song name and artist views of one batch row, looked up once when
 * the row is created.
 */
public class BatchMusicOperationAdapter$MusicViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
	ImageView   btnSelect;
	TextView	tvIndex;
	TextView	tvSongName;
	TextView	tvArtist;
	
	public BatchMusicOperationAdapter$MusicViewHolder(View rootView) {
		super(rootView);
		btnSelect = (ImageView)rootView.findViewById(R.id.btn_select);
		tvIndex = (TextView)rootView.findViewById(R.id.tv_index);
		tvArtist = (TextView)rootView.findViewById(R.id.tv_artist);
		tvSongName = (TextView)rootView.findViewById(R.id.tv_songname);
	}
}
