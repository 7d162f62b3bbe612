/*
 * Binds a list of Music items to song rows and colours each row by the day or night scene and by
 * its case: unplayable, currently playing, or ordinary. The list lives in muscis. update replaces
 * it and add extends it, and each of these calls notifyDataSetChanged. onBindViewHolder tags each
 * row's like, download and delete views with the row position as a string and gives them one
 * shared click listener. That listener parses the tag back and forwards the position to the
 * listener registered for the clicked view's id.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.MusicListUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinHighColorUtil;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.PlayProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲列表适配器
 */
public class MusicAdapter extends BaseKuwoAdapter {
	/**
	 * These listener fields stay null until their setters run. The click handler checks for null
	 * before calling one, so a click on an icon with no listener does nothing.
	 */
	MusicAdapter.OnItemLikeListener onItemLikeListener;
	MusicAdapter.OnItemDeleteListener onItemDeleteListener;
	MusicAdapter.OnDownLoadListener onDownLoadListener;
	private OnPlaySingleListener onPlaySingleListener;
	/**
	 * Set by update. When it is non-null, onBindViewHolder uses it to overwrite the sourceName of
	 * each Music it binds.
	 */
	protected ListType listType;
	/**
	 * getItem casts every element to Music, so anything else put in this list fails with
	 * ClassCastException when its row is bound.
	 */
	private List muscis = new ArrayList();
	private boolean isShowLike = false;//是否显示喜欢图标
	private boolean isShowDownloadState = false;//是否显示下载图标
	private boolean isShowDelete = false;//是否显示删除图标
	private boolean isShowPlayingState = true; // 是否显示播放标识
	/**
	 * Tags are strings such as "3", set in onBindViewHolder. If a tag is missing or not numeric,
	 * pos stays at -1 and the click is ignored.
	 */
	private View.OnClickListener _OnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int pos = -1;
			try {
				// Concatenating with "" turns a null tag into "null". That string fails parseInt
				// instead of causing a NullPointerException.
				pos = Integer.parseInt("" + v.getTag());
			} catch (NumberFormatException e) {

			}
			if (pos > -1) {
				// Only the like, download and delete ids are handled. A click on any other view
				// with a numeric tag falls through without effect.
				switch (v.getId()) {
				case R.id.ivLike:
					if (onItemLikeListener != null) {
						onItemLikeListener.onItemLike(MusicAdapter.this, pos);
					}
					break;
				case R.id.ivDownloadstate:
					if (onDownLoadListener != null) {
						onDownLoadListener.onDownload(MusicAdapter.this, pos);
					}
					break;
				case R.id.ivDelete:
					if (onItemDeleteListener != null) {
						onItemDeleteListener.onItemDelete(MusicAdapter.this, pos);
					}
					break;
				}
			}
		}
	};
	/**
	 * Both day colours are read once in the constructor. Night colours are looked up from SkinMgr
	 * on every bind.
	 */
	private int dayColor;
	private int dayArtistColor;
	private Context context; // 上下文

	public MusicAdapter(Context context) {
		this.context = context;
		dayColor = SkinMgr.getInstance().getSkinColor(R.color.skin_global_color_week_day);
		dayArtistColor = SkinMgr.getInstance().getSkinColor(R.color.skin_global_distort_color_week_day);
	}

	/**
	 * 设置歌手、歌名、下载和删除图标的字体颜色
	 */
	private void setTextColor(MusicViewHolder holder, int color) {
		// ivLike is left out on purpose, because its colour also depends on whether the track is
		// liked. Callers set it separately.
		holder.tvArtist.setTextColor(color);
		holder.tvSongName.setTextColor(color);
	    holder.ivDownloadstate.setTextColor(color);
	    holder.ivDelete.setTextColor(color);
	}

	/**
	 * A null list is treated as empty, so the adapter still notifies. index must be between 0 and
	 * the current size, or addAll throws IndexOutOfBoundsException.
	 */
	public void add(int index, List musics) {
		if (musics == null) {
			musics = new ArrayList();
		}
		this.muscis.addAll(index, musics);
		notifyDataSetChanged();
	}

	public void add(List musics) {
		if (musics == null) {
			musics = new ArrayList();
		}
		this.muscis.addAll(musics);
		notifyDataSetChanged();
	}

	@Override
	public Music getItem(int position) {
		return (Music) muscis.get(position);
	}

	@Override
	public int getItemCount() {
		return muscis.size();
	}

	/**
	 * Returns the list the adapter reads from, not a copy. Changes made through it do not appear
	 * until the adapter is notified.
	 */
	public List getMuscis() {
		return muscis;
	}

	@Override
	public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder2, int position) {
		super.onBindViewHolder(holder2, position);
		MusicAdapter.MusicViewHolder holder = (MusicAdapter.MusicViewHolder) holder2;
		// The cast in getItem assumes the list holds Music objects.
		Music music = MusicAdapter.this.getItem(position);
		boolean isDay = SceneMgr.isDayMode();
		boolean flagLike = MusicListUtils.isFavorite(music);
		//给从不同地方进入的歌曲本地歌曲列表设置SourceType
		if(listType!=null){
			SourceType type;
			switch (listType) {
			case LIST_LOCAL_ARTIST:
			case LIST_LOCAL_DISK:
			case LIST_LOCAL_PATH:
				type = SourceType.LOCAL;
				music.sourceName = type.getName();
				break;
			case LIST_DOWNLOAD_FINISHED:
			case LIST_DOWNLOAD_UNFINISHED:
				type = SourceType.DOWNLOAD;
				music.sourceName = type.getName();
				break;
			case LIST_RECENTLY_PLAY:
				type = SourceType.RECENTLY_PLAYED;
				music.sourceName = type.getName();
				break;
			case LIST_MY_FAVORITE:
				type = SourceType.MY_FAVORITE;
				music.sourceName = type.getName();
				break;
			default:
				break;
			}
		}

		// Each position is stored as a string tag and is read back by _OnClickListener.
		holder.ivDelete.setTag(position + "");
		holder.ivLike.setTag(position + "");
		holder.ivDownloadstate.setTag(position + "");
		holder.ivDelete.setOnClickListener(_OnClickListener);
		holder.ivLike.setOnClickListener(_OnClickListener);
		holder.ivDownloadstate.setOnClickListener(_OnClickListener);
		
		// Resets the font to normal, because a recycled row may still be bold from showing the
		// playing track.
		holder.tvSongName.setTypeface(Typeface
				.defaultFromStyle(Typeface.NORMAL));

		holder.tvArtist.setTypeface(Typeface
				.defaultFromStyle(Typeface.NORMAL));

		holder.ivLike
				.setText(flagLike ? R.string.btn_content_like
						: R.string.btn_content_unlike);
		Music mCurMusic = ModMgr.getPlayControl().getCurrentMusic();

		// The disabled check comes first, so an unplayable track gets the unplayable colour and no
		// playing icon even when it is the current music.
		if (music.isDisable()) {
			// 不可播放的歌曲
			int color = isDay ? SkinMgr.getInstance().getSkinColor(
					R.color.skin_global_color_week_unplayable)
					: SkinMgr.getInstance().getSkinColor(
							R.color.skin_global_color_night_unplayable);
			setTextColor(holder, color);
			holder.ivLike.setTextColor(color);
			// INVISIBLE rather than GONE, so the row layout keeps the icon's space.
			holder.ivPlaying.setVisibility(View.INVISIBLE);

		} else if (music.isSameMusic(mCurMusic) && isShowPlayingState) {
			// 正在播放中的歌曲
			holder.tvArtist.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.tvSongName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.ivPlaying.setVisibility(View.VISIBLE);

			// PLAYING and BUFFERING both show the looping animation. Any other status shows the
			// static ready icon.
			PlayProxy.Status status = ModMgr.getPlayControl().getStatus();

			if (status == PlayProxy.Status.PLAYING
					|| status == PlayProxy.Status.BUFFERING) {
				holder.ivPlaying.setImageResource(R.drawable.animation_play);

				// The cast requires animation_play to resolve to an AnimationDrawable.
				// setOneShot(false) makes it loop instead of stopping after one cycle.
				AnimationDrawable ad = (AnimationDrawable) holder.ivPlaying
						.getDrawable();
				ad.setOneShot(false);
				ad.start();
			} else {
				holder.ivPlaying.setImageResource(R.drawable.icon_play_ready);
			}
			// 设置正在播放歌曲的字体颜色
			int color = isDay ? SkinMgr.getInstance().getSkinColor(
					R.color.skin_global_color_week_playing)
					: SkinMgr.getInstance().getSkinColor(
							R.color.skin_global_color_night_playing);
			setTextColor(holder, color);
			// Tints the playing icon with the same playing colour as the text.
			SkinHighColorUtil.getInstance().applyColorFilter(holder.ivPlaying.getDrawable(), color);
			// A liked track's like icon keeps the like colour. Otherwise it takes the playing
			// colour.
			if (!flagLike) {
				holder.ivLike.setTextColor(color);
			} else {
				color = SkinMgr.getInstance().getSkinColor(
						R.color.skin_global_color_like);
				holder.ivLike.setTextColor(color);
			}
			
		} else {
			// 可播放的歌曲颜色
			if (isDay) {
				// In day mode the artist gets its own colour. In night mode one colour is used for
				// the artist, title and icons.
				holder.tvArtist.setTextColor(dayArtistColor);
				holder.tvSongName.setTextColor(dayColor);
				holder.ivLike.setTextColor(dayColor);
				holder.ivDownloadstate.setTextColor(dayColor);
				holder.ivDelete.setTextColor(dayColor);
			} else {
			    int color = SkinMgr.getInstance().getSkinColor(R.color.skin_global_color_night);
			    setTextColor(holder, color);
			}
			holder.ivPlaying.setVisibility(View.INVISIBLE);

			// In both scenes, liked tracks take skin_global_color_like for the like icon. Unliked
			// tracks take the scene's plain colour.
			if (!flagLike) {
				if (isDay) {
					holder.ivLike.setTextColor(dayColor);
				} else {
					int color = SkinMgr.getInstance().getSkinColor(R.color.skin_global_color_night);
					holder.ivLike.setTextColor(color);
				}
			} else {
				int color = SkinMgr.getInstance().getSkinColor(
						R.color.skin_global_color_like);
				holder.ivLike.setTextColor(color);
			}
		}

		holder.tvArtist.setText(music.artist);
		holder.tvSongName.setText(music.name);
		// 设置是否显示下载图标
		holder.ivDownloadstate.setVisibility(View.GONE);
		//非车联网使用的歌曲才会显示下载按钮//
		if (isShowDownloadState && !music.isVellaRen()) {
			// The icon is set to GONE just above, so recycled rows are reset first. It is shown
			// only when isShowDownloadState is true and isVellaRen() is false for the track.
			holder.ivDownloadstate.setVisibility(View.VISIBLE);
			int textId;
			// Downloaded or local tracks get the finished text. Otherwise, charge-free tracks get
			// can_download and the rest get download1.
			if (MusicListUtils.isDownloadedOrLocal(music)) { 
				// 已下载或本地下载好了
				textId = R.string.content_item_download_finished;
			} else {
				if (music == null || music.isChargeFree()) {
					// 未下载
					textId = R.string.content_item_can_download;
				} else {
					// 未下载
					textId = R.string.content_item_download1;
				}
			}
			holder.ivDownloadstate.setText(textId);
		}
		
		// 设置是否显示喜欢图标
		if (isShowLike) {
			holder.ivLike.setVisibility(View.VISIBLE);
		} else {
			holder.ivLike.setVisibility(View.GONE);
		}

		// 设置是否显示删除图标
		holder.ivDelete.setVisibility(View.GONE);
		// Delete is reset to GONE first and made visible only when isShowDelete is set.
		if (isShowDelete) {
			holder.ivDelete.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public MusicViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// Inflates the row with no parent ViewGroup.
		View view = View.inflate(context, R.layout.layout_music_listitem, null);
		return new MusicAdapter.MusicViewHolder(view);
	}

	public void setOnDownLoadListener(MusicAdapter.OnDownLoadListener listener) {
		this.onDownLoadListener = listener;
	}

	public void setOnItemDeleteListener(MusicAdapter.OnItemDeleteListener listener) {
		this.onItemDeleteListener = listener;
	}

	public void setOnItemLikeListener(MusicAdapter.OnItemLikeListener listener) {
		this.onItemLikeListener = listener;
	}

	public void setOnPlaySingleListener(OnPlaySingleListener listener) {
		this.onPlaySingleListener = listener;
	}

	/**
	 * None of the show setters notify the adapter. Rows already on screen keep their old look
	 * until they are rebound.
	 */
	public void setShowDelete(boolean isshowDelete) {
		this.isShowDelete = isshowDelete;
	}

	public void setShowDownloadState(boolean isShowDownloadState) {
		this.isShowDownloadState = isShowDownloadState;
	}

	public void setShowLike(boolean isShowLike) {
		this.isShowLike = isShowLike;
	}

	// 设置是否显示播放标识
	public void showPlayingState(boolean showPlayState) {
		this.isShowPlayingState = showPlayState;
	}

	/**
	 * Keeps the caller's list itself as the backing list. The list must not be null, because
	 * getItemCount calls size on it.
	 */
	public void update(List musicList, ListType type) {
        this.muscis = musicList;
		notifyDataSetChanged();
		this.listType = type;
	}

	/**
	 * position is the tagged row position parsed in _OnClickListener.
	 */
	public interface OnDownLoadListener {
		
		/**
		 * 下载图标点击的回调方法
		 * @param adapter
		 * @param position 点击图标下载的音乐的位置
		 */
		public void onDownload(BaseKuwoAdapter adapter, int position);
	}

	public interface OnItemDeleteListener {
		public void onItemDelete(BaseKuwoAdapter adapter, int position);
	}

	public interface OnItemLikeListener {
		public void onItemLike(BaseKuwoAdapter adapter, int position);
	}

	public interface OnPlaySingleListener {
		public void onPlaySingle(BaseKuwoAdapter adapter, int position);
	}

	/**
	 * The constructor gives the icons and text night-scene colours. onBindViewHolder overwrites
	 * them on every bind.
	 */
	public static class MusicViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
		TextView tvArtist;

		TextView tvSongName;
        
		TextView ivDownloadstate;

		TextView ivLike;

		TextView ivDelete;

		ImageView ivPlaying;

		public MusicViewHolder(View v) {
			super(v);
			ivPlaying = (ImageView) v.findViewById(R.id.ivPlaying);
			ivDownloadstate = (TextView) v.findViewById(R.id.ivDownloadstate);
			ivDownloadstate.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_global_color_night));
			ivLike = (TextView) v.findViewById(R.id.ivLike);
			ivLike.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_global_color_night));
			tvArtist = (TextView) v.findViewById(R.id.tvArtist);
			tvSongName = (TextView) v.findViewById(R.id.tvSongName);
			ivDelete = (TextView) v.findViewById(R.id.ivDelete);
			ivDelete.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_global_color_night));
			tvArtist.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_global_distort_color_night));
			tvSongName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_global_color_night));
		}

	}

}
