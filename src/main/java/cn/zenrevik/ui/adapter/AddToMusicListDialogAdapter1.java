/*
 * Same dialog list as the other add-to-list adapter, but each row shows the music list's name from
 * getName rather than getShowName. Rows get their data through update, which replaces the list
 * reference and redraws everything. The generic bind forwards to the typed bind, where the base
 * class first tags the row with its position and attaches its click listener. The select icon's
 * drawable follows day or night mode, and its selected state follows the item.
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

public class AddToMusicListDialogAdapter1 extends BaseKuwoAdapter {
	private List	 musicLists	= new ArrayList();
	private Context	 mContext;

	public AddToMusicListDialogAdapter1(Context context) {
		this.mContext = context;
	}

	@Override
	public Object getItem(int position) {
		return this.musicLists.get(position);
	}

	@Override
	public int getItemCount() {
		return this.musicLists.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		this.onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder)holder, position);
	}

	@Override
	public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder,
			final int position) {
		// Must run first so that a tap on the row reports this position to the base class's item
		// listener.
		super.onBindViewHolder(holder, position);
		MusicListViewHolder musicListHolder = (MusicListViewHolder)holder;
		MusicList musicList = (MusicList)this.musicLists.get(position);
		if (SceneMgr.isDayMode()) {
			musicListHolder.iconSelect.setImageResource(R.drawable.add_music_to_playlist_icon_on);
		} else {
			musicListHolder.iconSelect.setImageResource(R.drawable.add_music_to_playlist_icon_on_night);
		}

		musicListHolder.tvName.setText(musicList.getName());
		musicListHolder.iconSelect.setSelected(musicList.isSelected());
	}

	@Override
	public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MusicListViewHolder(View
				.inflate(this.mContext, R.layout.item_adapter_add_music_to_music_list_dialog_adapter, (ViewGroup)null));
	}

	public void update(List musicLists) {
		// The list is kept by reference, and each entry is cast to MusicList when its row is
		// bound.
		this.musicLists = musicLists;
		this.notifyDataSetChanged();
	}

    public static class MusicListViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    	ImageView iconSelect;
    	TextView  tvName;

    	public MusicListViewHolder(View view) {
    		super(view);
    		this.tvName = (TextView)view.findViewById(R.id.tv_name);
    		this.iconSelect = (ImageView)view.findViewById(R.id.iv_select);
    	}
    }
}
