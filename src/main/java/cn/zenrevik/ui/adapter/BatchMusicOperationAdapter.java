/*
 * Lists songs for a batch operation, each row wrapping a song with a selected flag. On bind, the
 * row view and its select button both get toggleListener. It reads the tapped view's position tag,
 * flips that item's flag, redraws the row and passes the new state and the song to the listener
 * set through setOnItemClickListener. That listener is this class's own lowercase interface, an
 * overload rather than the base class's. Because bind replaces the row's click listener after
 * super runs, the base item listener is not called from these rows. update swaps in the item list
 * and redraws all rows.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;

import java.util.ArrayList;
import java.util.List;
import android.widget.ImageView;
import android.widget.TextView;

public class BatchMusicOperationAdapter extends BaseKuwoAdapter {
	private Context	mContext;
	private List	items	= new ArrayList<>();
	private int		textColor;
	private int		dayTextColor;
	private int		dayArtistColor;
	
	public BatchMusicOperationAdapter(Context mContext) {
		this.mContext = mContext;
		textColor = SkinMgr.getInstance().getSkinColor(R.color.skinTextColor02);
		dayTextColor = SkinMgr.getInstance().getSkinColor(R.color.day_view_text_color07);
		dayArtistColor = SkinMgr.getInstance().getSkinColor(R.color.day_view_text_color02);
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	@Override
	public BatchOperateMusicListItem getItem(int position) {
		return (BatchOperateMusicListItem)items.get(position);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder)holder, position);
	}
	
	@Override
	public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		MusicViewHolder musicHolder = (MusicViewHolder)holder;
		BatchOperateMusicListItem item = getItem(position);
		int postionNum = position + 1;
		String indexName = postionNum + "";
		// Pads the number to two digits: position 0 shows "01", 8 shows "09", 9 shows "10".
		if (position < 9) {
			indexName = "0" + postionNum;
		}
		musicHolder.btnSelect.setSelected(item.isSelected() ? true : false);
		// Replaces the base class's listener; the tag that super set on the row view still gives
		// the position.
		musicHolder.itemView.setOnClickListener(toggleListener);
		// The button needs its own tag because toggleListener reads the position from whichever
		// view was tapped.
		musicHolder.btnSelect.setTag(position);
		musicHolder.btnSelect.setOnClickListener(toggleListener);
		musicHolder.tvIndex.setText(indexName);
		musicHolder.tvArtist.setText(item.getMusic().artist);
		musicHolder.tvSongName.setText(item.getMusic().name);
		if (SceneMgr.isDayMode()) {
			musicHolder.tvIndex.setTextColor(dayTextColor);
			musicHolder.tvSongName.setTextColor(dayTextColor);
			musicHolder.tvArtist.setTextColor(dayArtistColor);
			// Day and night use different select drawables, set on every bind so recycled rows
			// follow the current mode.
			musicHolder.btnSelect.setImageResource(R.drawable.add_music_to_playlist_icon_on);
		} else {
			musicHolder.tvIndex.setTextColor(textColor);
			musicHolder.tvSongName.setTextColor(textColor);
			musicHolder.tvArtist.setTextColor(textColor);
			musicHolder.btnSelect.setImageResource(R.drawable.icon_selected);
		}
	}
	
	@Override
	public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MusicViewHolder(View
				.inflate(mContext, R.layout.item_adapter_batch_music_operation_dialog_adapter, null));
	}
	
	private onItemClickListener itemCheckListener;

	/**
	 * A tap on a row or its select button flips that song's selection and reports it.
	 */
	private final View.OnClickListener toggleListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position;
			try {
				position = Integer.parseInt(String.valueOf(v.getTag()));
			} catch (NumberFormatException e) {
				return;
			}
			// Drops a position outside the current list, such as a tag left from before update
			// shortened it.
			if (position < 0 || position >= items.size()) {
				return;
			}
			BatchOperateMusicListItem item = getItem(position);
			item.setSelected(!item.isSelected());
			// Rebinds that row so the select button shows the flipped state.
			notifyItemChanged(position);
			if (itemCheckListener != null) {
				itemCheckListener.onItemClick(item.isSelected(), item.getMusic());
			}
		}
	};

	public void setOnItemClickListener(onItemClickListener listener) {
		this.itemCheckListener = listener;
	}

	public interface onItemClickListener {
		void onItemClick(boolean isChecked, Music music);
	}

	/**
	 * One row: a song and whether it is selected.
	 */
	public static class BatchOperateMusicListItem {
		private Music music;
		private boolean selected;

		public Music getMusic() {
			return music;
		}

		public void setMusic(Music music) {
			this.music = music;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	/**
	 * Kept by reference; every entry must be a BatchOperateMusicListItem, since getItem casts to
	 * it.
	 */
	public void update(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

    public static class MusicViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    	ImageView   btnSelect;
    	TextView	tvIndex;
    	TextView	tvSongName;
    	TextView	tvArtist;

    	public MusicViewHolder(View rootView) {
    		super(rootView);
    		btnSelect = (ImageView)rootView.findViewById(R.id.btn_select);
    		tvIndex = (TextView)rootView.findViewById(R.id.tv_index);
    		tvArtist = (TextView)rootView.findViewById(R.id.tv_artist);
    		tvSongName = (TextView)rootView.findViewById(R.id.tv_songname);
    	}
    }
}
