/*
 * Shows one combined download list: the download manager's current tasks first, then the tracks in
 * the "download.finish" list. Each entry is wrapped in a DownloadMusicBean marked as downloading
 * or not. The constructor leaves the list empty. initData fills it, and it runs when update(task)
 * receives null or a task that is no longer in the manager. Task rows show an index, the name, a
 * progress bar and a state label. Finished rows show the artist, an add icon and a playing
 * indicator when the row matches the current track. Delete and add clicks pass the row position
 * through the view tag to the registered listeners.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zenrevik.base.bean.DownloadMusicBean;
import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinHighColorUtil;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.PlayProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表适配器
 */
public class MusicDownloadingAdapter extends BaseKuwoAdapter {
	MusicDownloadingAdapter.OnItemLikeListener onItemLikeListener;
	MusicDownloadingAdapter.OnItemDeleteListener onItemDeleteListener;
	/**
	 * initData puts task entries first, so task i sits at position i. update(task) relies on this
	 * order when it uses the task's index in getTasks as the row position.
	 */
	private List<DownloadMusicBean> downloadMusicBeans = new ArrayList<DownloadMusicBean>();
	/**
	 * Tags here are Integer objects. "" + tag turns 3 into "3" for parseInt. A null or non-numeric
	 * tag leaves pos at -1, and the click is dropped.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int pos = -1;
			try {
				pos = Integer.parseInt("" + v.getTag());
			} catch (NumberFormatException e) {

			}
			if (pos > -1) {
				switch (v.getId()) {
				case R.id.ivAdd:
					if (onItemLikeListener != null) {
						onItemLikeListener.onItemLike(MusicDownloadingAdapter.this, pos);
					}
					break;
				case R.id.ivDelete:
					if (onItemDeleteListener != null) {
						onItemDeleteListener.onItemDelete(MusicDownloadingAdapter.this, pos);
					}
					break;
				}
			}
		}
	};
	private Context context;
	/**
	 * textColor is the night colour. All three colours are read once in the constructor.
	 */
	private int textColor;
	private int dayColor;
	private int dayArtistColor;

	public MusicDownloadingAdapter(Context context) {
		this.context = context;
		textColor = SkinMgr.getInstance().getSkinColor(R.color.skin_global_color_night);
		dayColor = SkinMgr.getInstance().getSkinColor(R.color.skin_global_color_week_day);
		dayArtistColor = SkinMgr.getInstance().getSkinColor(R.color.skin_global_distort_color_week_day);
	}

	/**
	 * 初始化已下载和未下载列表
	 */
	private void initData() {
		// Clears the list first, so a rebuild never leaves duplicate entries.
		downloadMusicBeans.clear();
		List<DownloadTask> downTaskList = ModMgr.getDownloadMgr().getTasks();
		// 已添加的下载任务列表
		for (int i = 0; i < downTaskList.size(); i++) {
			DownloadMusicBean downloadMusicBean = new DownloadMusicBean();
			downloadMusicBean.setTask(downTaskList.get(i));
			downloadMusicBean.setDownloading(true);
			downloadMusicBeans.add(downloadMusicBean);
		}

		// 已下载列表
		MusicList downloadfinished = ModMgr.getListMgr().getListByName("download.finish");
		// Finished tracks are appended after every task. Their positions start at the number of
		// tasks.
		for (int i = 0; i < downloadfinished.size(); i++) {
			DownloadMusicBean downloadMusicBean = new DownloadMusicBean();
			downloadMusicBean.setMusic(downloadfinished.get(i));
			downloadMusicBean.setDownloading(false);
			downloadMusicBeans.add(downloadMusicBean);
		}
	}

	@Override
	public DownloadMusicBean getItem(int position) {
		return (DownloadMusicBean) downloadMusicBeans.get(position);
	}

	@Override
	public int getItemCount() {
		// Returns 0 for a null list instead of throwing.
		if (null == downloadMusicBeans) {
			return 0;
		}

		return downloadMusicBeans.size();
	}

	@Override
	public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder2, int position) {
		super.onBindViewHolder(holder2, position);
		boolean isDay = SceneMgr.isDayMode();

		DownloadMusicBean downloadMusicBean = MusicDownloadingAdapter.this.getItem(position);
		MusicDownloadingAdapter.MusicDownloadingViewHolder holder = (MusicDownloadingAdapter.MusicDownloadingViewHolder) holder2;
		// Builds a two-digit, one-based index. Position 0 shows "01", position 8 shows "09", and
		// position 9 shows "10".
		String index = (position + 1) + "";
		if (position < 9) {
			index = "0" + (position + 1);
		}
		holder.tvIndex.setText(index);
		// Delete is tagged on every row. Add is tagged only on finished rows, the only rows where
		// it is visible.
		holder.ivDelete.setTag(position);
		holder.ivDelete.setOnClickListener(onClickListener);
		if (downloadMusicBean.isDownloading()) {
			DownloadTask downloadTask = downloadMusicBean.getTask();
			// Task rows hide the add icon, artist and playing icon. This matters because recycled
			// views may have shown them for a finished track.
			holder.ivAdd.setVisibility(View.GONE);
			holder.tvIndex.setVisibility(View.VISIBLE);
			holder.tvArtist.setVisibility(View.GONE);
			holder.ivPlaying.setVisibility(View.GONE);

			holder.tvName.setText(downloadTask.music.name);
			holder.pbDownloading.setMax(100);
			// progress is scaled by 100 against a maximum of 100. For example, 0.4567 gives a bar
			// value of 45 and the label "45.67%".
			holder.pbDownloading.setProgress((int) (downloadTask.progress * 100f));
			// The label and bar are hidden first. Any state not named in the switch below leaves
			// them hidden.
			holder.tvState.setVisibility(View.GONE);
			holder.pbDownloading.setVisibility(View.GONE);
			switch (downloadTask.state) {
			case Downloading:
				holder.tvState.setVisibility(View.VISIBLE);
				holder.pbDownloading.setVisibility(View.VISIBLE);
				holder.tvState.setText(String.format("%.2f", (downloadTask.progress * 100)) + "%");
				break;

			case Paused:
				holder.tvState.setVisibility(View.VISIBLE);
				holder.pbDownloading.setVisibility(View.VISIBLE);
				holder.tvState.setText("暂停");
				break;
			case Waiting:
			case Preparing:
				holder.tvState.setVisibility(View.VISIBLE);
				holder.pbDownloading.setVisibility(View.VISIBLE);
				holder.tvState.setText("等待中");
				break;
			case Failed:
				holder.tvState.setVisibility(View.VISIBLE);
				holder.pbDownloading.setVisibility(View.VISIBLE);
				holder.tvState.setText("下载失败");
				break;
			}

			// The progress bar drawable and the text colours are both chosen by scene.
			if (isDay) {
				holder.tvIndex.setTextColor(dayColor);
				holder.tvName.setTextColor(dayColor);
				holder.tvState.setTextColor(dayColor);
				holder.pbDownloading.setProgressDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.dw_bbd));
				holder.ivDelete.setTextColor(dayColor);
			} else {
				holder.tvIndex.setTextColor(textColor);
				holder.tvName.setTextColor(textColor);
				holder.tvState.setTextColor(textColor);
				holder.pbDownloading.setProgressDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.dw_nb));
				holder.ivDelete.setTextColor(textColor);
			}
		} else {
			Music music = downloadMusicBean.getMusic();
			// Finished rows hide the progress widgets and wire the add icon. Its tag carries the
			// position to onItemLike.
			holder.tvState.setVisibility(View.GONE);
			holder.pbDownloading.setVisibility(View.GONE);
			holder.ivAdd.setVisibility(View.VISIBLE);
			holder.ivAdd.setTag(position);
			holder.ivAdd.setOnClickListener(onClickListener);
			holder.tvArtist.setVisibility(View.VISIBLE);

			holder.tvName.setText(music.name);
			holder.tvArtist.setText(music.artist);

			Music mCurMusic = ModMgr.getPlayControl().getCurrentMusic();

			// Only a row matching the current music gets the playing icon in place of its index.
			boolean isCurMusic = music.isSameMusic(mCurMusic);

			if (!isCurMusic) {
				if (isDay) {
					// 艺术家的字体颜色不同
					holder.tvArtist.setTextColor(dayArtistColor);
					holder.tvIndex.setTextColor(dayColor);
					holder.tvName.setTextColor(dayColor);
					holder.ivAdd.setTextColor(dayColor);
					holder.ivDelete.setTextColor(dayColor);
				} else {
					holder.tvArtist.setTextColor(textColor);
					holder.tvIndex.setTextColor(textColor);
					holder.tvName.setTextColor(textColor);
					holder.ivAdd.setTextColor(textColor);
					holder.ivDelete.setTextColor(textColor);
				}

				holder.ivPlaying.setVisibility(View.GONE);
				holder.tvIndex.setVisibility(View.VISIBLE);

			} else {
				holder.tvIndex.setVisibility(View.GONE);
				holder.ivPlaying.setVisibility(View.VISIBLE);
				PlayProxy.Status status = ModMgr.getPlayControl().getStatus();

				// PLAYING and BUFFERING run the looping animation. Any other status shows the
				// static ready icon.
				if (status == PlayProxy.Status.PLAYING
						|| status == PlayProxy.Status.BUFFERING) {
					holder.ivPlaying.setImageResource(R.drawable.animation_play);
					AnimationDrawable ad = (AnimationDrawable) holder.ivPlaying
							.getDrawable();
					ad.setOneShot(false);
					ad.start();
				} else {
					holder.ivPlaying.setImageResource(R.drawable.icon_play_ready);
				}
				
				// 设置正在播放歌曲的字体颜色
				if(SceneMgr.isDayMode()) {
					int color = SkinMgr.getInstance().getSkinColor(R.color.skin_global_color_week_playing);
					holder.tvArtist.setTextColor(color);
					holder.tvName.setTextColor(color);
					holder.ivAdd.setTextColor(color);
					holder.ivDelete.setTextColor(color);
					SkinHighColorUtil.getInstance().applyColorFilter(holder.ivPlaying.getDrawable(), color);
				} else {
					int color = SkinMgr.getInstance().getSkinColor(R.color.skin_global_color_night_playing);
					holder.tvArtist.setTextColor(color);
					holder.tvName.setTextColor(color);
					holder.ivAdd.setTextColor(color);
					holder.ivDelete.setTextColor(color);
				}
				
			}

		}
	}

	@Override
	public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup arg1, int arg2) {
		View view = View.inflate(context, R.layout.layout_download_listitem, null);
		return new MusicDownloadingAdapter.MusicDownloadingViewHolder(view);
	}

	public void setOnItemDeleteListener(MusicDownloadingAdapter.OnItemDeleteListener listener) {
		this.onItemDeleteListener = listener;
	}

	public void setOnItemLikeListener(MusicDownloadingAdapter.OnItemLikeListener listener) {
		this.onItemLikeListener = listener;
	}

	/**
	 * Redraws every row from the beans it already holds, without reloading from the managers.
	 */
	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * null reloads everything. A task still in the manager refreshes just its row: with tasks [A,
	 * B], update(B) calls notifyItemChanged(1). A task that is no longer listed triggers a full
	 * reload and a full redraw.
	 */
	public void update(DownloadTask task) {
		if (task == null) {
			initData();
		} else {
			int index = ModMgr.getDownloadMgr().getTasks().indexOf(task);
			if (index > -1) {
				notifyItemChanged(index);
				return;
			} else {
				initData();
			}
		}
		notifyDataSetChanged();
	}

	public interface OnItemDeleteListener {
		public void onItemDelete(MusicDownloadingAdapter adapter, int position);
	}

	/**
	 * position is the add icon's tag, which is set only on finished-track rows.
	 */
	public interface OnItemLikeListener {
		public void onItemLike(MusicDownloadingAdapter adapter, int position);
	}

	public static class MusicDownloadingViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
		TextView ivAdd;
		
		TextView tvIndex;

		TextView tvName;
		
		TextView tvArtist;
		
		TextView tvState;
		
		TextView ivDelete;
		
		ProgressBar pbDownloading;
		
		ImageView ivPlaying;

		public MusicDownloadingViewHolder(View v) {
			super(v);
			tvIndex = (TextView) v.findViewById(R.id.tvIndex);
			tvName = (TextView) v.findViewById(R.id.tvSongName);
			tvArtist = (TextView) v.findViewById(R.id.tvArtist);
			pbDownloading = (ProgressBar) v.findViewById(R.id.pbDownloading);
			ivDelete = (TextView) v.findViewById(R.id.ivDelete);
			ivAdd = (TextView) v.findViewById(R.id.ivAdd);
			tvState = (TextView) v.findViewById(R.id.tvState);
			// The playing icon uses the iv_now_playing_anim id. tvName is found under the
			// tvSongName id.
			ivPlaying = (ImageView) v.findViewById(R.id.iv_now_playing_anim);
		}
	}

}
