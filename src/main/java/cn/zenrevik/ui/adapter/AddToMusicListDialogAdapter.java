/*
 * Shows music lists in a dialog, one row per list with its display name and a select icon that
 * mirrors the list's own selected flag. update swaps in the list and redraws every row. The
 * RecyclerView's generic bind call is routed to the typed bind, which first lets the base class
 * tag the row with its position for click reporting. The icon drawable is picked by day or night
 * mode on each bind.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.mod.scene.SceneMgr;

import java.util.ArrayList;
import java.util.List;
import android.widget.ImageView;
import android.widget.TextView;

public class AddToMusicListDialogAdapter extends BaseKuwoAdapter {
	private Context	mContext;
	private List	musicLists	= new ArrayList<>();
	public AddToMusicListDialogAdapter(Context mContext) {
		this.mContext = mContext;
	}
	
	@Override
	public int getItemCount() {
		return musicLists.size();
	}
	@Override
	public Object getItem(int position) {
		return musicLists.get(position);
	}

	@Override
	public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		MusicListViewHolder musicListHolder = (MusicListViewHolder)holder;
		MusicList musicList = (MusicList)musicLists.get(position);
		musicListHolder.tvName.setText(musicList.getShowName());
		if (SceneMgr.isDayMode()) {
			musicListHolder.iconSelect.setImageResource(R.drawable.add_music_to_playlist_icon_on);
		}else {
			musicListHolder.iconSelect.setImageResource(R.drawable.add_music_to_playlist_icon_on_night);
		}
		// Read from the item on every bind, so a recycled row does not keep another list's
		// selection.
		musicListHolder.iconSelect.setSelected(musicList.isSelected());
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder)holder, position);
	}
	
	@Override
	public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MusicListViewHolder(View.inflate(mContext, R.layout.item_adapter_add_music_to_music_list_dialog_adapter, null));
	}
	
	public void update(List musicLists) {
		// Keeps the caller's list itself, not a copy; every entry must be a MusicList, and a null
		// list would make getItemCount throw.
		this.musicLists = musicLists;
		notifyDataSetChanged();
	}

    public static class MusicListViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    	ImageView iconSelect;
    	TextView  tvName;

    	public MusicListViewHolder(View view) {
    		super(view);
    		tvName = (TextView)view.findViewById(R.id.tv_name);
    		iconSelect = (ImageView)view.findViewById(R.id.iv_select);
    	}
    }
}
