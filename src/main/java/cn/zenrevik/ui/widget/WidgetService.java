/*
 * Keeps the home-screen app widget in step with playback by building a RemoteViews for the widget
 * layout and pushing it to every instance of LargeAppWidgetProvider through AppWidgetManager.
 * Observers for app, play-control and lyrics messages are registered on MessageManager in onCreate
 * and removed in onDestroy. Playback events, cover downloads and app exit all lead into the
 * synchronized updateWidget(boolean), which reads live state from ModMgr's play control and fills
 * in title, artist, mode icon, progress, play/pause icon, cover and blurred background. Cover
 * bitmaps are cached in fields, so the blur runs only when a different head picture object
 * arrives.
 */
package cn.zenrevik.ui.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.image.BitmapUtils;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.Constants;
import cn.zenrevik.base.util.FastBlur;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ResourceUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.core.observers.ext.LyricsObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.lyric.LyricsDefine.DownloadStatus;
import cn.zenrevik.service.PlayDelegate.ErrorCode;
import cn.zenrevik.service.PlayProxy.Status;

import com.prisanor.App;
import com.prisanor.R;
import com.prisanor.WelcomeActivity;

import java.util.Locale;

public class WidgetService extends Service {

	/**
	 * Latest cover picture from the lyrics module, set in onStartCommand and by the lyrics
	 * observer, and read by updateWidget.
	 */
	Bitmap headBitmap;

	private ComponentName componentName;
	private static final int UPDATE_DURATION = 300;
	/**
	 * Extra set to true only by the static updateWidget(Context); onStartCommand then does a full
	 * data refresh, otherwise it pushes only the bare layout with its click handlers.
	 */
	private static final String KEY_UPDATE_WIDGET = "key_update_widget";
	/**
	 * Title shown when nothing is playing, or when the track has neither a name nor a usable file
	 * path.
	 */
	private static final String DEF_SONG_NAME = "悦听-车载";
	private static final int ALARM_DURATION = 300*1000;
	private static final int UPDATE_MESSAGE = 1000;
	private static final String TAG = "WidgetService";
	/**
	 * Private copy of the head picture that is shown as the album image.
	 */
	private Bitmap iconBitmap;
	/**
	 * Blurred, rounded and scaled background built from iconBitmap.
	 */
	private Bitmap bkBitmap;
	/**
	 * The head picture object that iconBitmap and bkBitmap were built from, compared by identity
	 * to skip rebuilding.
	 */
	private Bitmap lastHeadBitmap;
	/**
	 * Volatile because observer callbacks and onStartCommand write it; while true, the play button
	 * always shows the paused icon.
	 */
	volatile boolean appExit = App.isExiting();
	
	/**
	 * Most playback events trigger a full refresh, skip and failure events also show a widget
	 * toast chosen by error code, and the buffering, volume, mute and continue events do nothing.
	 */
	private PlayControlObserver playControlObserver = new PlayControlObserver() {

		@Override
		public void IPlayControlObserver_WaitForBufferingFinish() {
		}

		@Override
		public void IPlayControlObserver_Seek(int position) {
			LogMgr.d(TAG, "Seek");
			updateWidget();
		}

		@Override
		public void IPlayControlObserver_SetVolumn(int level) {
		}

		@Override
		public void IPlayControlObserver_SetMute(boolean isSet) {
		}

		@Override
		public void IPlayControlObserver_SkipMusic(Music music,
				ErrorCode errorCode, boolean isNetError) {
			// A network error returns before the error code is examined, so only the network
			// message is shown.
			if (isNetError) {
				ToastUtil.showWidgetToast(getApplicationContext(),
						getString(R.string.neterror1));
				return;
			}
			switch (errorCode) {
			case ALBUM:
			case SONG:
				ToastUtil.showWidgetToast(getApplicationContext(),
						getString(R.string.resource_not_available));
				break;
			case NOT_VIP_USER:
			case NOT_CAR_VIP_USER:
				ToastUtil.showWidgetToast(getApplicationContext(),
						getString(R.string.only_vip_can));
				break;
			default:
				break;
			}
		}

		@Override
		public void IPlayControlObserver_ReadyPlay(Music music) {
			LogMgr.d(TAG, "ReadyPlay");
			updateWidget();
		}

		@Override
		public void IPlayControlObserver_RealPlay(Music music) {
			LogMgr.d(TAG, "realPlay");
			updateWidget();
		}

		@Override
		public void IPlayControlObserver_Progress(int duration, int pos) {
			updateWidget();
		}

		@Override
		public void IPlayControlObserver_Play(Music music) {
			LogMgr.d(TAG, "play");
			updateWidget();
		}

		@Override
		public void IPlayControlObserver_Pause() {
			LogMgr.d(TAG, "pause");
			updateWidget();
		}

		@Override
		public void IPlayControlObserver_PlayStop(boolean isFailed) {
			LogMgr.d(TAG, "Stop");
			updateWidget();
		}

		@Override
		public void IPlayControlObserver_PlayFailed(ErrorCode errorCode,
				boolean isNetError) {
			// The widget is refreshed before the toast, so the stopped state is visible even if no
			// message matches.
			LogMgr.d(TAG, "PlayFailed");
			updateWidget();
			// NETWORK_ERROR gets its own fixed text ahead of the switch, and codes not listed
			// below show no toast.
			if (errorCode == ErrorCode.NETWORK_ERROR) {
				ToastUtil.showWidgetToast(getApplicationContext(),
						"网络异常");
			} else {
				switch (errorCode) {
				case NO_COPY_RIGHT:
					ToastUtil.showWidgetToast(getApplicationContext(),
							getString(R.string.no_copyright));
					break;
				case IO_ERROR:
					ToastUtil.showWidgetToast(getApplicationContext(),
							"资源无法缓冲至本地，请检查本地读写权限设置");
					break;
				case NO_SPACE:
					ToastUtil.showWidgetToast(getApplicationContext(),
							"剩余空间不足");
					break;
				case NO_NETWORK:
					ToastUtil.showWidgetToast(getApplicationContext(),
							"网络未连接");
					break;
				case NO_SDCARD:
					ToastUtil.showWidgetToast(getApplicationContext(),
							"资源无法缓冲至本地，请检查sd卡");
					break;
				case ALBUM:
				case SONG:
				case NOT_VIP_USER:
				case NOT_CAR_VIP_USER:
					// For these four codes the message depends on whether the current track is
					// vinyl.
					ToastUtil.showWidgetToast(getApplicationContext(),
							getString(PlayMusicHelper.currentMusicIsVinyl() ? R.string.neterror2 : R.string.play_only_vip));
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void IPlayControlObserver_PreSart(Music music, boolean isNetChange) {
			LogMgr.d(TAG, "preStart");
		}

		@Override
		public void IPlayControlObserver_ChangePlayMode(int mode) {
			updateWidget();
			// The mode is used as an index into Constants.PLAY_MODE_TIP, so it must lie within
			// that array.
			ToastUtil.showWidgetToast(getApplicationContext(),
					Constants.PLAY_MODE_TIP[mode]);
			ToastUtil.asyncCancleToast();
		}

		@Override
		public void IPlayControlObserver_ChangeCurList() {
			LogMgr.d(TAG, "changeList");
			updateWidget();
		}

		@Override
		public void IPlayControlObserver_WaitForBuffering() {
		}

		@Override
		public void IPlayControlObserver_Continue() {
		}
	};

	private LyricsObserver lyricsObserver = new LyricsObserver() {
		@Override
		public void ILyricObserver_HeadPic(DownloadStatus downloadStatus,Bitmap bitmap) {
			LogMgr.d(TAG, "ILyricObserver_HeadPic");
			switch (downloadStatus) {
			case SUCCESS:
			case FAILED:
			case NONE:
				headBitmap = bitmap;
				updateWidget(false);
				break;
			default:
				break;
			}
		}
	};

	private AppObserver appObserver = new AppObserver(){
		@Override
		public void IAppObserver_PrepareExitApp() {
			// The flag is set before the refresh so the final widget shows the paused icon;
			// stopSelf then leads to onDestroy, which detaches the observers.
			appExit = true;
			updateWidget();
			stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service: binding is refused.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		attachMsg();
	}

	private void attachMsg(){
		// Must stay paired with detachMsg, which unregisters the same three observers.
		MessageManager.getInstance().registerObserver(MessageID.OBSERVER_APP, appObserver);
		MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
		MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);
	}

	private void detachMsg(){
		MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
		MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);
		MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_APP, appObserver);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		detachMsg();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Both are read again on every start, because the service can be started anew after a stop
		// and no observer event may have arrived since.
		appExit = App.isExiting();
		headBitmap = ModMgr.getLyricsMgr().getHeadPic();
		// A null intent is treated like a start without the extra.
		if (intent != null) {
			if(intent.getBooleanExtra(KEY_UPDATE_WIDGET, false)){
				updateWidget();
				LogMgr.d(TAG, "onStartCommand 1-widget-data");
			}else{
				updateWidget(getRemoteViews());
				LogMgr.d(TAG, "onStartCommand 0-widget-data");
			}
		} else {
			updateWidget(getRemoteViews());
			LogMgr.d(TAG, "onStartCommand 0-widget-data");
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private String getArtist(Music music) {
		if (music == null) {
			return "";
		}
		if (!TextUtils.isEmpty(music.artist)) {
			return music.artist;
		}
		return "";
	}

	/**
	 * Progress in parts per thousand, matching the progress bar max of 1000: pos 45000 with
	 * duration 180000 gives 1000*45000/180000 = 250. The long cast keeps 1000*pos from overflowing
	 * int past about 2,147,483 ms, and zero or negative inputs give 0.
	 */
	private int getProgress(int duration, int pos) {
		return (pos > 0 && duration > 0) ? (int)(1000 * (long)pos / duration) : 0;
	}

	private String getTitle(Music music) {
		if (music == null) {
			return DEF_SONG_NAME;
		}
		if (!TextUtils.isEmpty(music.name)) {
			return music.name;
		}
		// With no name, the last element StringUtils.split returns for the file path and '/'
		// becomes the title.
		String[] strs = StringUtils.split(music.filePath, '/');
		if(strs!=null&&strs.length>0){
		  return strs[strs.length - 1];
		}
		return DEF_SONG_NAME;
	}

	private boolean isPlaying() {
		return ModMgr.getPlayControl().getStatus() == Status.PLAYING;
	}

	private void linkButtons(Context context, RemoteViews views) {
		// Taps on the middle and left areas open WelcomeActivity as a launcher entry.
		Intent intent = new Intent(context, WelcomeActivity.class);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setAction(Intent.ACTION_MAIN);
		
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.layout_widget_middle, pendingIntent);
		views.setOnClickPendingIntent(R.id.layout_widget_left, pendingIntent);
		
		// The control buttons send broadcasts limited to the app's package. Each uses its own
		// action, so the four PendingIntents stay distinct even though all use request code 0.
		Intent pauseIntent = new Intent("com.prisanor.TOGGLE_PAUSE");
		pauseIntent.setPackage("com.prisanor");
		PendingIntent pausePendIntent = PendingIntent.getBroadcast(context, 0, pauseIntent, 0);
		views.setOnClickPendingIntent(R.id.imagebutton_pause, pausePendIntent);
		
		Intent nextIntent = new Intent("com.prisanor.NEXT");
		nextIntent.setPackage("com.prisanor");
		PendingIntent nextPendIntent = PendingIntent.getBroadcast(context, 0, nextIntent, 0);
		views.setOnClickPendingIntent(R.id.imagebutton_widget_next, nextPendIntent);
		
		Intent prevIntent = new Intent("com.prisanor.PREV");
		prevIntent.setPackage("com.prisanor");
		PendingIntent prePendIntent = PendingIntent.getBroadcast(context, 0, prevIntent, 0);
		views.setOnClickPendingIntent(R.id.imagebutton_widget_pre, prePendIntent);
		
		Intent modeIntent = new Intent("com.prisanor.CHANGE_MODE");
		modeIntent.setPackage("com.prisanor");
		PendingIntent modePendIntent = PendingIntent.getBroadcast(context, 0, modeIntent, 0);
		views.setOnClickPendingIntent(R.id.imagebutton_playmode, modePendIntent);
	}

	private RemoteViews getRemoteViews(){
		LogMgr.i(TAG, "getRemoteViews ");
		// A fresh RemoteViews on every call, so anything not set afterwards reverts to the layout
		// defaults once it is pushed.
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.app_widget);
		linkButtons(getApplicationContext(), views);
		return views;
	}

	final void updateWidget(){
		updateWidget(true);
	}
	
	/**
	 * Synchronized because observers can call in from different threads, and the method swaps and
	 * recycles the shared bitmap fields.
	 */
	private synchronized void updateWidget(boolean updateData) {
		RemoteViews views = getRemoteViews();
		String title = DEF_SONG_NAME;
		String artist = "";
		int mode = ModMgr.getPlayControl().getPlayMode();
		int progress = 0;
		Music music = ModMgr.getPlayControl().getNowPlayingMusic();
		boolean isPlaying = false;
		// Without a current track the title, empty artist, zero progress and not-playing state
		// stay at their defaults.
		if (music != null) {
			title = getTitle(music);
			artist = getArtist(music);
			progress = getProgress(ModMgr.getPlayControl().getDuration(), 
					ModMgr.getPlayControl().getCurrentPos());
			isPlaying = isPlaying();
		}
		views.setTextViewText(R.id.textview_widget_title, title);
		views.setTextViewText(R.id.textview_widget_artist, artist);

		// Radio playback replaces the mode icon whatever the play mode is.
		if (PlayMusicHelper.isNowPlayingRadio()) {
			views.setImageViewResource(R.id.imagebutton_playmode,
					R.drawable.cur_mode_music_all_radio);
		} else {
			// Modes 0 to 3 have icons. Any other value leaves the layout's own icon.
			// 0 single, 1 order, 2 circle, 3 random (Constants.PLAY_MODE_TIP).
			switch (mode) {
			case 0:
				views.setImageViewResource(R.id.imagebutton_playmode,
						R.drawable.cur_mode_music_cycle);
				break;
			case 1:
				views.setImageViewResource(R.id.imagebutton_playmode,
						R.drawable.cur_mode_music_all);
				break;
			case 2:
				views.setImageViewResource(R.id.imagebutton_playmode,
						R.drawable.cur_mode_list_cycle);
				break;
			case 3:
				views.setImageViewResource(R.id.imagebutton_playmode,
						R.drawable.cur_mode_music_random);
				break;
			}
		}
		
		views.setProgressBar(R.id.progress_horizontal, 1000, progress, false);

		if (!appExit && isPlaying) {
			views.setImageViewResource(R.id.imagebutton_pause,
					R.drawable.widget_playing);
		} else {
			views.setImageViewResource(R.id.imagebutton_pause,
					R.drawable.widget_pause);
		}
		
		Bitmap head = headBitmap;
		// For tracks where isNotUSBMusic returns false, the cover is dropped, which also frees the
		// cached bitmaps below.
		if(!PlayMusicHelper.isNotUSBMusic(ModMgr.getPlayControl().getNowPlayingMusic())){
			head = null;
		}
		if(!BitmapUtils.isEmpty(head)){
			// The blur is rebuilt only when a different Bitmap object arrives, so progress ticks
			// that keep the same head picture skip the costly work.
			if(head != lastHeadBitmap){
				try {
					BitmapUtils.recycle(iconBitmap);
					// Works on a copy, so recycling iconBitmap later never touches the bitmap held
					// by the lyrics module.
					iconBitmap = head.copy(head.getConfig(),
							head.isMutable());
					// Blurred copy of the cover, scaled to the widget background size
					Bitmap bk = FastBlur.doBlur(iconBitmap, 18, false);
					float scale;
					int height;
					// Width and height are scaled separately to fill the widget area. For example,
					// a 300 px target width over a 150 px blurred width gives scale 2.0, and a 200
					// px target height over 150 px gives fixScale about 1.33.
					if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE){
						scale = ResourceUtils
								.getDimensionPixelSize(this, R.dimen.widget_album_width_h)
								* 1.0f / bk.getWidth();
						height = ResourceUtils.getDimensionPixelSize(this,
								R.dimen.widget_pic_default_height);
					}else{
						scale = ResourceUtils
								.getDimensionPixelSize(this, R.dimen.widget_album_width_v)
								* 1.0f / bk.getWidth();
						height = ResourceUtils.getDimensionPixelSize(this,
								R.dimen.widget_pic_default_height_v);
					}
					float fixScale = height * 1.0f
							/ bk.getHeight();
					float radius = ResourceUtils.getDimensionPixelSize(this, R.dimen.default_corner_radius);
					BitmapUtils.recycle(bkBitmap);
					bkBitmap = BitmapUtils.createRoundScaledBitmap(bk, radius, radius, scale, fixScale);
					BitmapUtils.recycle(bk);
					// Set only after every step succeeds, so a throw, including out-of-memory,
					// leaves it unchanged and the next refresh tries again.
					lastHeadBitmap = head;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} else {
			// With no cover, the caches are freed and reset, so a later cover is always rebuilt.
			BitmapUtils.recycle(iconBitmap);
			iconBitmap = null;
			BitmapUtils.recycle(bkBitmap);
			bkBitmap = null;
			lastHeadBitmap = null;
		}
		// Layout drawables stand in when no cover copy exists, and the background falls back on
		// its own if only the blur is missing.
		if (BitmapUtils.isEmpty(iconBitmap)) {
			views.setImageViewResource(R.id.imageview_widget_ablum,
					R.drawable.cur_play_bg);
			views.setImageViewResource(R.id.imageview_widget_bk, R.drawable.widget_bk_logo);
		} else {
			if (BitmapUtils.isEmpty(bkBitmap)) {
				views.setImageViewResource(R.id.imageview_widget_bk,
						R.drawable.widget_bk_logo);
			} else {
				views.setImageViewBitmap(R.id.imageview_widget_bk, bkBitmap);
			}
			views.setImageViewBitmap(R.id.imageview_widget_ablum, iconBitmap);
		}
		
		// Negative position or duration is clamped to 0.
		int pos = ModMgr.getPlayControl().getCurrentPos() > 0 ? ModMgr.getPlayControl().getCurrentPos() : 0;
		int duration = ModMgr.getPlayControl().getDuration() > 0 ? ModMgr.getPlayControl().getDuration() : 0;

		// Times are written only when the position does not pass the duration; otherwise the
		// layout's own text shows. For example, 125000 ms becomes 02:05.
		if (pos <= duration) {
			int playSecond = pos / 1000 % 60;
			int playMinite = pos / 1000 / 60;
			int totalSecond = duration / 1000 % 60;
			int totalMinite = duration / 1000 / 60;
			views.setTextViewText(R.id.textview_widget_playtime,
					String.format(Locale.getDefault(), "%02d:%02d", playMinite, playSecond));
			views.setTextViewText(R.id.textview_widget_totaltime,
					String.format(Locale.getDefault(), "%02d:%02d", totalMinite, totalSecond));
		}

		updateWidget(views);
	}

	private void updateWidget(RemoteViews views) {
		AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
		// Created once; updating by ComponentName refreshes every placed instance of that
		// provider.
		if (componentName == null)
			componentName = new ComponentName(getApplicationContext(), LargeAppWidgetProvider.class);
		manager.updateAppWidget(componentName, views);
	}

	/**
	 * Starts the service with the extra set, so onStartCommand runs a full data refresh.
	 */
	public static void updateWidget(Context context) {
		Intent intent = new Intent(context, WidgetService.class);
		intent.putExtra(KEY_UPDATE_WIDGET, true);
		context.startService(intent);
	}

	public static void startMe(Context context) {
		// Starts the service without the extra, so only the bare layout with click handlers is
		// pushed.
		context.startService(new Intent(context, WidgetService.class));
	}
	
    private int getScreenOrientation(){
		// Falls back to portrait if reading the configuration throws.
		int res=Configuration.ORIENTATION_PORTRAIT;
		try{
			res = getResources().getConfiguration().orientation;
		}catch(Throwable th){
			th.printStackTrace();
		}
		return res;
	}
}
