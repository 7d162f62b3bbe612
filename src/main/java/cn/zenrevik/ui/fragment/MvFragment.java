/*
 * Plays music videos from a list in a full-screen fragment, with controls for play/pause,
 * previous/next, a playlist overlay, quality selection, download, and a tip overlay for loading
 * and errors. loadMv picks a source for a track and quality: a downloaded file first, otherwise an
 * online URL from MVAntistealing. It reports through onVideoLoadListener, whose success path calls
 * _play to set the URI, take audio focus and seek to the saved position. A repeating timer calls
 * refreshView, which keeps currentpos, the seek bar, the labels and the download icon in sync and
 * hides idle controls. Play logs are sent by logMV before each switch or exit, with
 * loginfo.endType shared between the error listener, the skip buttons and the logger.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.PlayLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.mv.FullScreenVideoView;
import cn.zenrevik.mod.playcontrol.MVAntistealing;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.kwplayer.PlayManager;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.MVPlaylistAdapter;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import com.prisanor.App;
import com.prisanor.KwCarPlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Mv播放界面
 */
public class MvFragment extends BaseKuwoFragment implements FullScreenFragmentInterface {
    /**
     * Used both as the log tag and as the fragment tag passed to KwFragmentController when the
     * fragment is shown.
     */
    static final String TAG = "MvFragment";
    /**
     * Raw list of Music items used as the playlist. onViewCreated reads muscis.get(index), so the
     * list must be non-empty and index in range before the view is created.
     */
    public ArrayList muscis = new ArrayList();
    /**
     * Position of the playing item in muscis. playNext, playPre and playlist clicks keep it in
     * range with modulo arithmetic, and it is saved across instance-state recreation.
     */
    int index;
    private ImageView ivDownloadState;
    FullScreenVideoView videoView = null;
    Music currentMusic = null;
    /**
     * Quality the player is set to. loadMv may overwrite the requested value when a downloaded
     * file of the other quality is chosen. refreshView, download lookup and logging all read it.
     */
    MVAntistealing.Quality currentQuality = MVAntistealing.Quality.HIGH;

    private MVAntistealing.Quality logQuality = MVAntistealing.Quality.HIGH;

    private ImageView tvIndicator;
    private TextView tvQuality;
    private View play;
    private ImageView ivPlayPuase;
    private TextView tvHighQuality;
    private TextView tvLowQuality;
    private SeekBar sbProgress;
    private TextView tvCurretnTime;
    private TextView tvTotalTime;
    private TextView tvName;
    private KwTimer timer = null;
    private RecyclerView recyclerView;
    private MVPlaylistAdapter mvPlaylistAdapter = null;
    private View topTitleBar;
    private ViewGroup bottomControlBar;
    private View layoutPlaylist;
    private View rootView;

    /**
     * How long, in milliseconds, the controller bars stay visible after the last interaction,
     * measured against startShowTime in refreshView.
     */
    private static final long SHOWING_INTERVAL = 5 * 1000;
    private static final int showTipTypeLoading = 1;
    private static final int showTipTypeError = 2;
    /**
     * Kind of tip currently shown. A tap on the tip layout triggers a reload only while this
     * equals showTipTypeError.
     */
    int showType = showTipTypeLoading;
    private View layouTip;
    private ProgressBar pbLoading;
    private TextView tvTip;
    private boolean isPaused = false;

    private AudioManager audioManager = null;

    /**
     * Play-log state. endType is 2 after a player error, 1 after a user skip and 0 once a log has
     * been sent.
     */
    MvLogInfo loginfo = new MvLogInfo();

    /**
     * Time of the last user interaction. Clicks, playlist touches and showPlayController(true)
     * reset it, and refreshView hides the controllers once more than SHOWING_INTERVAL has passed.
     */
    long startShowTime = 0;

    /**
     * Sets the layout and builds the timer that drives refreshView. The timer is started in
     * onViewCreated and stopped in onDestroyView.
     */
    public MvFragment() {
        super();
        setLayoutContentId(R.layout.mv_fragment);
        timer = new KwTimer(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    /**
     * Shows the fragment through the controller and then hands it the playlist and start index.
     * The cast requires an ArrayList, or a ClassCastException is thrown. onViewCreated reads both
     * fields, so they must be set before the view is created.
     */
    public static void playMV(List musicList, int index) {
        MvFragment mvFragment = (MvFragment) KwFragmentController.getInstance().showFragment(TAG,
                MvFragment.class, null);
        mvFragment.muscis = (ArrayList) musicList;
        mvFragment.index = index;
    }

    /**
     * Starts the new URI from the beginning rather than from currentpos.
     */
    private void _play(Music music, Uri videoUri) {
        _play(music, videoUri, 0);
    }

    /**
     * 开始播放
     */
    final void _play(Music music, Uri videoUri, int position) {
        // Replaces the current source. Playback only starts when audio focus is granted; otherwise
        // the user gets a toast and the video stays loaded but idle.
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        //请求音频焦点
        if (requestAudioFocus()) {
            videoStart();
            videoView.seekTo(position);
        } else {
            ToastUtil.showDefault("音源被占用，请稍后重试");
        }
        // Runs after the start attempt, so the loading tip is always shown here. The info listener
        // in initVideo hides it when rendering starts or buffering ends.
        onVideoLoadListener.onLoading(music);
    }

    private Uri strUrl;
    /**
     * Receives the result of loadMv. Success plays from currentpos, which holds the saved position
     * during a quality change or an error retry and 0 after a track switch. Failure shows an error
     * tip and marks isFail.
     */
    MvFragment.OnVideoLoadListener onVideoLoadListener = new MvFragment.OnVideoLoadListener() {

        @Override
        public void onLoading(Music music) {
            showTip(getString(R.string.str_preparing_play), showTipTypeLoading);
        }

        @Override
        public void onLoadSuccess(Music musicNow, Uri videoUri) {
            // Both branches resume at currentpos; the quality-change branch also clears
            // isChangeQuality.
            if (isChangeQuality) {
                _play(musicNow, videoUri, currentpos);
                isChangeQuality = false;
            } else {
                _play(musicNow, videoUri, currentpos);
            }
        }

        @Override
        public void onLoadFail(Music musicNow) {
            showTip("加载失败", showTipTypeError);
            isFail = true;
        }
    };

    /**
     * mv视频加载接口
     */
    public interface OnVideoLoadListener {

        void onLoading(Music music);

        void onLoadSuccess(Music music, Uri videoUri);

        void onLoadFail(Music music);
    }

    /**
     * Sends one play log for the track held in currentMusic. It takes a copy of the track and the
     * video's current position and reports quality as 0 for LOW and 1 otherwise. The reason
     * argument is not read here.
     */
    final void logMV(String reason, boolean endByUser) {
        if (currentMusic != null) {
            loginfo.logMusic = currentMusic.copy();
        }
        // The try block returns early when no track has ever been set, so nothing is logged before
        // the first loadMv.
        logQuality = currentQuality;

        try {
            if (loginfo == null || loginfo.logMusic == null) {
                return;
            }
            // endType 2 is set only by the error listener. The log state is reset once a log has
            // been sent, so later MVs are not reported as Fail.
            if (loginfo.endType == 2) {
                ServiceLogUtils.sendPlayLog(PlayLog.LogType.Mv, PlayLog.Result.Fail, loginfo.logMusic,
                        currentQuality == MVAntistealing.Quality.LOW ? 0 : 1, null, videoView.getCurrentPosition());
            } else {
                // Without a prior error, endByUser picks User, otherwise End. Natural completion
                // calls playNext(false), which is logged as End.
                PlayLog.Result result = endByUser ? PlayLog.Result.User : PlayLog.Result.End;
                ServiceLogUtils.sendPlayLog(PlayLog.LogType.Mv, result, loginfo.logMusic,
                        currentQuality == MVAntistealing.Quality.LOW ? 0 : 1, null, videoView.getCurrentPosition());
            }
            loginfo.endType = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Surface lifecycle hook. Creation only shows the loading tip; the actual loading is driven by
     * loadMv.
     */
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            showTip(getString(R.string.str_preparing_play), showTipTypeLoading);
            LogMgr.debug(TAG, "surface created");
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Log.d(TAG, "surface destroyed");
        }
    };


    /**
     * Inflates the bottom control bar into the container, with a portrait or landscape layout
     * chosen from the current resources.
     */
    private void initMvBottomView(ViewGroup group) {
        if (group == null) {
            return;
        }
        if (DeviceUtils.isPortrait(getResources())) {
            View.inflate(getContext(), R.layout.mv_screenchange_bottom_port, group);
        } else {
            View.inflate(getContext(), R.layout.mv_screenchange_bottom_land, group);
        }
    }

    /**
     * True only when the same track at the same quality is already loaded. A duration above zero
     * is taken as proof that the player has prepared the media.
     */
    private boolean isLoadedMusic(Music music, MVAntistealing.Quality quality) {
        long duration = videoView.getDuration();
        return currentMusic != null && currentQuality != null && duration > 0 && currentMusic.isSameMusic(music)
                && currentQuality.equals(quality);
    }

    /**
     * Chooses and starts a source for the track. A downloaded HIGH file is preferred, then a
     * downloaded LOW file, then an online URL. The request falls back to the other quality when
     * the track lacks a tag for the requested one. When isChange is false and the same track and
     * quality are already loaded, nothing happens.
     */
    public void loadMv(final Music music, MVAntistealing.Quality quality, boolean isChange) {

        if (isLoadedMusic(music, quality) && !isChange) {
            return;//音源相同，不需要重复加载播放
        }
        // Set before the source is chosen, so the branches below can still override the quality to
        // match the file that actually plays.
        currentQuality = quality;
        currentMusic = music;
        isFail = false;
        onVideoLoadListener.onLoading(music);
        // Stops the old stream first so it does not keep playing while the new source is resolved,
        // especially when the URL request is asynchronous.
        videoView.stopPlayback();

        boolean hasMvQuality = music.hasMvQualityTag();
        boolean hasHdMV = music.hasHdMvTag();

        // A track with neither tag fails at once without any network request.
        if (hasMvQuality || hasHdMV) {
            Uri baseUri = ModMgr.getMVDownloadMgr().getDownloadedUri(music, MVAntistealing.Quality.HIGH.getName());
            Uri standard = ModMgr.getMVDownloadMgr().getDownloadedUri(music, MVAntistealing.Quality.LOW.getName());
            // The recursion below cannot loop. HIGH falls back to LOW only when the HD tag is
            // missing and the quality tag is present, and LOW falls back to HIGH only when the
            // quality tag is missing, so the two never both apply.
            switch (quality) {
                //优先播放已下载的文件，否则请求在线地址
                case HIGH:
                    if (baseUri != null) {
                        currentQuality = MVAntistealing.Quality.HIGH;
                        strUrl = baseUri;
                        onVideoLoadListener.onLoadSuccess(music, baseUri);
                        return;
                    }
                    // With the HD tag present and no downloaded HIGH file, the switch breaks and
                    // the online HIGH URL is requested below.
                    if (!hasHdMV) {
                        if (standard != null) {
                            currentQuality = MVAntistealing.Quality.LOW;
                            onVideoLoadListener.onLoadSuccess(music, standard);
                            return;
                        }
                        if (hasMvQuality) {
                            currentQuality = MVAntistealing.Quality.LOW;
                            loadMv(music, MVAntistealing.Quality.LOW, isChange);
                            return;
                        }
                        // Example: a HIGH request for a track with no HD tag, no quality tag and
                        // no download ends here as a load failure.
                        onVideoLoadListener.onLoadFail(music);
                        return;
                    }
                    break;
                case LOW:
                    // Even when LOW was asked for, an already downloaded HIGH file wins and
                    // currentQuality becomes HIGH.
                    if (baseUri != null) {
                        currentQuality = MVAntistealing.Quality.HIGH;
                        onVideoLoadListener.onLoadSuccess(music, baseUri);
                        return;
                    }
                    if (standard != null) {
                        strUrl = standard;
                        currentQuality = MVAntistealing.Quality.LOW;
                        onVideoLoadListener.onLoadSuccess(music, standard);
                        return;
                    }
                    // If the track has the quality tag but no LOW download, the switch breaks and
                    // the online LOW URL is requested.
                    if (!hasMvQuality) {
                        if (hasHdMV) {
                            currentQuality = MVAntistealing.Quality.HIGH;
                            loadMv(music, MVAntistealing.Quality.HIGH, isChange);
                            return;
                        }
                        onVideoLoadListener.onLoadFail(music);
                        return;
                    }
                    break;
            }
        } else {
            onVideoLoadListener.onLoadFail(music);
            return;
        }

        // Asynchronous request for an online address for the track at the chosen quality. The
        // callback reports success or failure through the same listener as the local paths.
        MVAntistealing.getInstance().requestUrl(new MVAntistealing.MVAntistealingListener() {
            @Override
            public void onMVAntistealingFinished(String url) {
                // Only an address beginning with "http" is played. An empty or other result counts
                // as a failure.
                if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                    onVideoLoadListener.onLoadFail(music);
                } else {
                    onVideoLoadListener.onLoadSuccess(music, Uri.parse(url));
                }
            }
        }, quality, music.musicId);

    }

    /**
     * Wires the video view's surface, info, error, completion and audio-focus hooks. It must run
     * before the first loadMv so that errors and completion are handled.
     */
    public void initVideo() {
        videoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        videoView.getHolder().addCallback(callback);
        // The info listener can only be attached to the MediaPlayer instance, which is first
        // available here once the media is prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        switch (what) {
                            // Buffering start shows the loading tip again. Rendering start and
                            // buffering end hide it.
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                showTip(getString(R.string.str_preparing_play), showTipTypeLoading);
                                break;
                            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                // The first rendered frame re-arms the single automatic retry in
                                // the error listener.
                                hastryLoad = false;
                                // 继续隐藏提示
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                hideTip();
                            default:
                                break;
                        }
                        return true;
                    }
                });
            }
        });
        // The first error reloads the current track at HIGH as a forced change, resuming at
        // currentpos. A second error before a frame is rendered shows the error tip instead.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Marks the session as failed so the next logMV reports Fail, whatever the user
                // does next.
                loginfo.endType = 2;

                if (hastryLoad) {
                    showTip("播放错误", showTipTypeError);
                } else {
                    hastryLoad = true;
                    loadMv(currentMusic, MVAntistealing.Quality.HIGH, true);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and skip to the next track.
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Passing false makes logMV record the end as natural, not user-initiated.
                playNext(false);
            }
        });


        /**
         * videoView 请求 音频焦点 回调
         */
        videoView.setOnRequestAudioFocusListener(new FullScreenVideoView.OnRequestAudioFocusListener() {

			// Lets the video view ask for focus through the same requestAudioFocus used by the
			// fragment's own start paths.
			@Override
			public boolean onRequestAudioFocus() {
				return requestAudioFocus();
			}

			@Override
			public void onRequestAudioFocusResult(boolean isSuccess) {
				if (!isSuccess) {
					ToastUtil.showDefault("音源被占用，请稍后重试");
				}
			}
		});
	}

    /**
     * True after one automatic reload on error and until the next rendered frame. Stops the error
     * listener from reloading again.
     */
    boolean hastryLoad = false;

    /**
     * Set when a source fails to load and cleared at the start of each loadMv.
     */
    boolean isFail = false;
	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The audio manager is fetched here because requestAudioFocus and abandonAudioFocus both
        // use it.
        super.onCreate(savedInstanceState);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // Observer with empty callbacks, registered for play-control messages. It is unregistered
        // with the same instance in onDestroy.
        playControlObserver = new PlayControlObserver() {
            @Override
            public void IPlayControlobserver_onPlayCancel() {
            }

            @Override
            public void IPlayControlobserver_onPlayClose() {
            }

            @Override
            public void IPlayControlobserver_onStatus(PlayProxy.Status status, Object error) {
            }
        };
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
    }

    /**
     * Releases focus at most once. The listener is nulled afterwards, so a later call does
     * nothing, and a later requestAudioFocus would pass a null listener.
     */
    private void abandonAudioFocus() {
        if (onAudioFocusChangeListener != null) {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            onAudioFocusChangeListener = null;
        }
    }

    private PlayControlObserver playControlObserver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs before playback is stopped and focus is released, and then the app's background
        // playback is told to resume through PlayManager.
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
        }
        abandonAudioFocus();
        PlayManager.getInstance().resumeBackForMv();
    }

    /**
     * Keys here must match those read back in onViewCreated. currentpos lets a recreated fragment
     * resume near the saved position.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mv_list", muscis);
        outState.putInt("mv_list_index", index);
        outState.putInt("mv_curr_pos", currentpos);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every click counts as interaction and keeps the controller bars visible for another
            // SHOWING_INTERVAL.
            startShowTime =System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.download:
                    onClickDownloadState();
                    break;
                case R.id.tma_iv_indicator:
                case R.id.text_quality:
                    showQualitySelectLayout();
                    break;
                case R.id.iv_pause:
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else if (requestAudioFocus()) {
                        videoStart();
                    } else {
                        ToastUtil.showDefault("音源被占用，请稍后重试");
                    }
                    break;
                case R.id.btn_left:
                case R.id.iv_close:
                    closeFragment();
                    break;
                // Tapping the tip retries only in the error state. The failed attempt is logged
                // first, then the same track and quality are reloaded as a forced change.
                case R.id.tma_layout_slowpoke:
                    if(showType == showTipTypeError) {
                        logMV(null,true);
                        loadMv(currentMusic, currentQuality, true);
                    }
                    break;
                case R.id.play_next:
                    // A pending error mark is kept so the log still reports Fail. Otherwise the
                    // end is marked as a user skip.
                    if (loginfo.endType != 2) {
                        loginfo.endType = 1;
                    }
                    playNext(true);
                    break;
                case R.id.play_pre:
                    if (loginfo.endType != 2) {
                        loginfo.endType = 1;
                    }
                    playPre();
                    break;
                case R.id.tma_bt_layer_mv:
                    showPlaylist();
                    break;
                case R.id.tma_ll_layer_mv: {
                    hidePlaylist();
                }
                break;
                case R.id.tma_tv_high:
                    changeQuality(MVAntistealing.Quality.HIGH);
                    hideQualitySelectLayout();
                    break;
                case R.id.tma_tv_standard:
                    changeQuality(MVAntistealing.Quality.LOW);
                    hideQualitySelectLayout();
                    break;
                // Taps on the bars only close the quality popup, so they do not toggle the
                // controllers the way a tap on the root does.
                case R.id.mv_screenchange_bottom_container:
                case R.id.top_bar:
                    if (isQualitySelectShow) {
                        hideQualitySelectLayout();
                        return;
                    }
                    break;
                // A root tap closes an open quality popup first. Otherwise it toggles the
                // controller bars.
                case R.id.rootView: {
                    if (isQualitySelectShow) {
                        hideQualitySelectLayout();
                        return;
                    }
                    showPlayController(!isPlayConttollerShow);
                }
                break;
                default:
                    break;
            }
        }
    };


    boolean isChangeQuality = false;

    /**
     * Ignores a repeated choice of the current quality. Otherwise it saves the position so the new
     * stream resumes there, logs the old stream as user-ended and forces a reload.
     */
    final void changeQuality(MVAntistealing.Quality quality) {
        if (quality != currentQuality) {
            currentpos = videoView.getCurrentPosition();
            isChangeQuality = true;
            logMV(null, true);
            loadMv(currentMusic, quality, true);
        }

    }

    /**
     * 任务按钮的点击回调
     */
    private void onClickDownloadState() {

        // Quality names passed to the download manager: "MP4" for HIGH and "MP4L" for LOW.
        String qualityName = "MP4";
        if (currentQuality == MVAntistealing.Quality.LOW) {
            qualityName = "MP4L";
        }
        DownloadTask downloadTask = getCurrentMusicDownloadTask();
        if (downloadTask == null) {
            String result;
            // When no task exists, a new one is added. A return of -1 triggers the "already exists
            // in higher quality" toast. If the file is already downloaded, no toast is shown.
            if (ModMgr.getMVDownloadMgr().addTask(currentMusic, qualityName, 1, null) == -1) {
                result = "已存在更高音质";
            } else if (isCurrentMusicDownloaded()) {
                return;
            } else {
                result = "已添加下载任务";
            }
            ToastUtil.showDefault(result);
            return;
        }

        // 按下载状态的序号区分暂停或开始
        switch (downloadTask.state.ordinal()) {
            // Branches are chosen by the state's position in its enum: ordinal 2 pauses the task,
            // 3 or 5 starts it, and any other ordinal does nothing. Reordering that enum changes
            // this behaviour.
            case 2:
                ToastUtil.showDefault("下载任务已暂停");
                ModMgr.getMVDownloadMgr().pauseTask(downloadTask);
                break;
            case 3:
            case 5:
                ToastUtil.showDefault("下载任务已开始");
                ModMgr.getMVDownloadMgr().startTask(downloadTask);
                break;
        }
    }

    /**
     * 请求音频获取焦点
     *
     * @return true 获取成功，false获取失败
     */
    final boolean requestAudioFocus() {
        // The result reflects only the music-stream request. If that call throws, the catch leaves
        // false.
        boolean result = false;
        try {
            int ret = audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            result = ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            // A further focus request on the alarm stream, made again if refused. Its outcome does
            // not affect the returned value.
            ret = audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_ALARM,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_ALARM,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 音频焦点变化回调
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager
            .OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            String info;
            // Full or transient loss pauses the video, and any kind of gain may resume it. Other
            // changes, such as a duckable transient loss, return early without logging.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    KwCarPlay.sendAudioFocusToClientBroadcast(App.getInstance(), 1, false);
                    info = "焦点失去";
                    onLostAudioFocus(false);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    KwCarPlay.sendAudioFocusToClientBroadcast(App.getInstance(), 2, false);
                    info = "焦点获取";
                    onGainAudioFocus();
                    break;
                default:
                    return;
            }
            Log.e("jdoe", info);
        }
    };

    /**
     * 播放下一首
     */
    final void playNext(boolean force) {
        // Wraps forward. Example: with 3 items and index 2, the index becomes 3 % 3 = 0. An empty
        // list makes the modulo throw ArithmeticException.
        currentpos = 0;
        index++;
        index %= muscis.size();
        Music next = (Music) muscis.get(index);
        logMV(null, force);
        loadMv(next, currentQuality, true);
    }

    /**
     * 播放上一首
     */
    final void playPre() {
        currentpos = 0;
        // Stepping back by adding size − 1 keeps the value non-negative before the modulo.
        // Example: with 3 items and index 0, the index becomes (0 + 2) % 3 = 2.
        index += muscis.size() - 1;
        index %= muscis.size();
        Music next = (Music) muscis.get(index);
        logMV(null, true);
        loadMv(next, currentQuality, true);
    }

    /**
     * 当前播放列表的显示状态
     */
    private boolean isPlaylistShow() {
        // Null-safe so the back key can check it even when the overlay was never found.
        return layoutPlaylist != null && layoutPlaylist.getVisibility() == View.VISIBLE;
    }

    /**
     * Scrolls the list to the playing item before showing the overlay.
     */
    final void showPlaylist() {
        recyclerView.scrollToPosition(index);
        layoutPlaylist.setVisibility(View.VISIBLE);
    }

    final void hidePlaylist() {
        layoutPlaylist.setVisibility(View.GONE);
    }

    /**
     * （高清，流畅）品质选择相关
     */
    private View layoutQualitySelect;
    /**
     * Tracks whether the quality popup is open. The back key, the bars and the root all consult it
     * before doing their own action.
     */
    boolean isQualitySelectShow = false;

    /**
     * Toggles the quality popup and centres it just above the indicator icon, in the root view's
     * coordinates.
     */
    final void showQualitySelectLayout() {
        int iconwidth = tvIndicator.getWidth();
        int layoutwidth = layoutQualitySelect.getWidth();
        int layoutHeight = layoutQualitySelect.getHeight();
        // A width of 0 means the icon has not been laid out yet, so no position can be computed
        // and the tap is ignored.
        if (iconwidth == 0) {
            return;
        }
        if (isQualitySelectShow) {
            hideQualitySelectLayout();
            return;
        } else {
            isQualitySelectShow = true;
        }

        rootView.getLocationOnScreen(rootViewLocation);
        tvIndicator.getLocationOnScreen(location);

        // Example: indicator at screen x 500, root at x 0, icon 40 wide, popup 120 wide gives x =
        // 500 + 20 − 60 = 460.
        layoutQualitySelect.setX(location[0] - rootViewLocation[0] + (iconwidth >> 1) - (layoutwidth >> 1));
        // The popup's bottom edge is placed at the indicator's top. Example: indicator at y 600,
        // root at y 0, popup 200 high gives y = 400.
        layoutQualitySelect.setY(location[1] - rootViewLocation[1] - layoutHeight);
        layoutQualitySelect.setVisibility(View.VISIBLE);
        tvIndicator.setImageResource(R.drawable.player_highquality_indicator_top);

    }

    final void hideQualitySelectLayout() {
        isQualitySelectShow = false;
        // INVISIBLE rather than GONE keeps the popup measured, so showQualitySelectLayout can read
        // a real width and height next time.
        layoutQualitySelect.setVisibility(View.INVISIBLE);
        tvIndicator.setImageResource(R.drawable.player_highquality_indicator_bottom);
    }

    /**
     * Last known playback position in milliseconds. refreshView updates it while playing, and
     * _play and videoStart seek to it. Track switches reset it to 0, and -1 means no position yet.
     */
    int currentpos = -1;

    /**
     * Called repeatedly by the timer. Syncs position, icons, seek bar, time labels, title,
     * playlist highlight and quality labels. It also hides the controllers after SHOWING_INTERVAL
     * without interaction and updates the download icon.
     */
    final void refreshView() {
        if (videoView != null) {
            // The position is stored only in a playback state, so a stopped or reloading player
            // does not overwrite the saved resume point.
            if (videoView.isInPlaybackState()) {
                currentpos = videoView.getCurrentPosition();
            }

            if (videoView.isPlaying()) {
                ivPlayPuase.setImageResource(R.drawable.mv_play);
            } else {
                ivPlayPuase.setImageResource(R.drawable.mv_pause);
            }
            int totalTime = videoView.getDuration();
            int playTime = videoView.getCurrentPosition();
            // The buffered part is a share of the duration. Example: 40% of a 200000 ms video
            // gives a secondary progress of 80000.
            int bufferTime = videoView.getBufferPercentage() * totalTime / 100;

            sbProgress.setMax(totalTime);
            sbProgress.setProgress(playTime);
            sbProgress.setSecondaryProgress(bufferTime);

            // Example: 125000 ms gives s = 125, sec = 5 and min = 2, shown as "02:05". Minutes are
            // not capped at 59.
            int s = playTime / 1000;
            int sec = s % 60;
            int min = playTime / 60000;

            int totalS = totalTime / 1000;
            int totalSec = totalS % 60;
            int totalMin = totalTime / 60000;

            tvCurretnTime.setText(String.format(Locale.getDefault(), "%02d:%02d", min, sec));
            tvTotalTime.setText(String.format(Locale.getDefault(), "%02d:%02d", totalMin, totalSec));
            tvName.setText(currentMusic.name + "-" + currentMusic.artist);

            mvPlaylistAdapter.setPos(index);

            Context context = getContext();
            if (context != null) {
                int textSelectedColor;
                if (SceneMgr.isNightMode()) {
                    textSelectedColor = context.getResources().getColor(R.color.config_text_select_night);
                } else {
                    textSelectedColor = context.getResources().getColor(R.color.config_text_select);
                }

                int textUnselectedColor = context.getResources().getColor(R.color.text_title);
                int textUnEnableColor = context.getResources().getColor(R.color.text_un_enable);

                // Colours the selected quality and sets the label text. The enable checks below
                // run afterwards, so a disabled option is greyed even if it is the selected one.
                if (currentQuality == MVAntistealing.Quality.LOW) {
                    tvLowQuality.setTextColor(textSelectedColor);
                    tvHighQuality.setTextColor(textUnselectedColor);
                    tvQuality.setText("流畅");
                } else {
                    tvLowQuality.setTextColor(textUnselectedColor);
                    tvHighQuality.setTextColor(textSelectedColor);
                    tvQuality.setText("高清");
                }

                // HIGH is selectable only with the HD tag and LOW only with the quality tag,
                // matching the fallbacks in loadMv.
                if (tvHighQuality != null) {
                    if (currentMusic != null && currentMusic.hasHdMvTag()) {
                        tvHighQuality.setClickable(true);
                        tvHighQuality.setEnabled(true);
                    } else {
                        tvHighQuality.setClickable(false);
                        tvHighQuality.setEnabled(false);
                        tvHighQuality.setTextColor(textUnEnableColor);
                    }
                }
                if (tvLowQuality != null) {
                    if (currentMusic != null && currentMusic.hasMvQualityTag()) {
                        tvLowQuality.setClickable(true);
                        tvLowQuality.setEnabled(true);
                    } else {
                        tvLowQuality.setClickable(false);
                        tvLowQuality.setEnabled(false);
                        tvLowQuality.setTextColor(textUnEnableColor);
                    }
                }
            }
        }
        // Runs even when videoView is null, so controllers still auto-hide once SHOWING_INTERVAL
        // has passed since startShowTime.
        if (System.currentTimeMillis() - startShowTime > SHOWING_INTERVAL) {
            showPlayController(false);
        }

        // A downloaded track hides the quality indicator and label, so the quality popup cannot be
        // opened from them.
        if (isCurrentMusicDownloaded()) {
            ivDownloadState.setImageResource(R.drawable.mv_download_btn_has_download);
            tvIndicator.setVisibility(View.INVISIBLE);
            tvQuality.setVisibility(View.INVISIBLE);
        } else {
            tvIndicator.setVisibility(View.VISIBLE);
            tvQuality.setVisibility(View.VISIBLE);
            DownloadTask downloadTask = getCurrentMusicDownloadTask();
            if (downloadTask == null) {
                ivDownloadState.setImageResource(R.drawable.mv_download_btn_not_download);
                return;
            }
            switch (downloadTask.state) {
                case Downloading:
                    ivDownloadState.setImageResource(R.drawable.mv_downloading);
                    break;
                case Finished:
                    ivDownloadState.setImageResource(R.drawable.mv_download_btn_has_download);
                    break;
                default:
                    ivDownloadState.setImageResource(R.drawable.mv_download_btn_not_download);
                    break;
            }
        }

    }

    /**
     * 获取当前MV的下载任务
     *
     * @return 下载任务
     */
    final DownloadTask getCurrentMusicDownloadTask() {
        // Scans every task for one matching the current track id and current quality. If several
        // match, the last one in the list is returned.
        List<DownloadTask> allTaskList = ModMgr.getMVDownloadMgr().getAllTasks();

        DownloadTask currentTask = null;
        for (DownloadTask task : allTaskList) {
            //先判断资源是否相等
            if (task.music.musicId == currentMusic.musicId) {
                //再判断资源的MV品质（清晰，流畅）
                MVAntistealing.Quality taskQuality = null;
                switch (task.quality) {
                    case Q_MV_HIGH:
                        taskQuality = MVAntistealing.Quality.HIGH;
                        break;
                    case Q_MV_LOW:
                        taskQuality = MVAntistealing.Quality.LOW;
                        break;
                }
                // Task qualities other than the two handled leave taskQuality null, so those tasks
                // never match a set currentQuality.
                if (currentQuality == taskQuality) {
                    currentTask = task;
                }
            }
        }
        return currentTask;
    }

    /**
     * 判断当前的MV是否已下载
     *
     * @return true 已下载，false未下载
     */
    final boolean isCurrentMusicDownloaded() {
        // Asks the download manager about the current track under the current quality's name.
        return ModMgr.getMVDownloadMgr().isDownloaded(currentMusic, currentQuality.getName());
    }

    /**
     * Logs the session as user-ended and then navigates back through the fragment controller.
     */
    final void closeFragment() {
        logMV(null, true);
        KwFragmentController.getInstance().back();
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The saved list, index and position replace those set by playMV when the fragment is
        // recreated.
        if (savedInstanceState != null) {
            muscis = (ArrayList) savedInstanceState.getSerializable("mv_list");
            index = savedInstanceState.getInt("mv_list_index");
            currentpos = savedInstanceState.getInt("mv_curr_pos");
        }

        rootView = view.findViewById(R.id.rootView);
        rootView.setOnClickListener(onClickListener);
        topTitleBar = view.findViewById(R.id.top_bar);

        // The bottom bar is inflated into this container, and the container also receives taps.
        bottomControlBar = (ViewGroup) view.findViewById(R.id.mv_screenchange_bottom_container);
        initMvBottomView(bottomControlBar);

        layoutPlaylist = view.findViewById(R.id.tma_ll_layer_mv);
        layoutPlaylist.setOnClickListener(onClickListener);
        recyclerView = (RecyclerView) view.findViewById(R.id.listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 2));
        mvPlaylistAdapter = new MVPlaylistAdapter(getContext());
        mvPlaylistAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                startShowTime = System.currentTimeMillis();
                Music music = ((MVPlaylistAdapter) adapter).getItem(position);
                // Tapping the playing item does nothing. Any other item becomes the current index
                // and is loaded at HIGH from the start, after the previous one is logged as
                // user-ended.
                if (currentMusic != null && !currentMusic.isSameMusic(music)) {
                    index = position;
                    currentpos = 0;
                    if(loginfo.endType!=2){
                        loginfo.endType = 1;
                    }
                    logMV(null, true);
                    loadMv(music, MVAntistealing.Quality.HIGH, true);
                }
            }
        });
        // The adapter is given the playlist; refreshView later highlights the item at index.
        mvPlaylistAdapter.setMusics(muscis);
        recyclerView.setAdapter(mvPlaylistAdapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                startShowTime = System.currentTimeMillis();
                return false;
            }
        });
        tvName = (TextView) view.findViewById(R.id.trackName);

        videoView = (FullScreenVideoView) view.findViewById(R.id.videoView);
        videoView.setOnClickListener(onClickListener);

        tvIndicator = (ImageView) view.findViewById(R.id.tma_iv_indicator);

        layouTip = view.findViewById(R.id.tma_layout_slowpoke);
        pbLoading = (ProgressBar) view.findViewById(R.id.tma_pb_loading);
        tvTip = (TextView) view.findViewById(R.id.tma_text_slowpoke);

        ivPlayPuase = (ImageView) view.findViewById(R.id.iv_pause);
        ivPlayPuase.setOnClickListener(onClickListener);

        layoutQualitySelect = view.findViewById(R.id.tma_layout_quality);
        view.findViewById(R.id.iv_close).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_left).setOnClickListener(onClickListener);
        view.findViewById(R.id.play_pre).setOnClickListener(onClickListener);
        view.findViewById(R.id.play_next).setOnClickListener(onClickListener);
        view.findViewById(R.id.tma_bt_layer_mv).setOnClickListener(onClickListener);
        view.findViewById(R.id.mv_screenchange_bottom_container).setOnClickListener(onClickListener);
        view.findViewById(R.id.top_bar).setOnClickListener(onClickListener);

        tvHighQuality = (TextView) view.findViewById(R.id.tma_tv_high);
        tvHighQuality.setOnClickListener(onClickListener);
        tvLowQuality = (TextView) view.findViewById(R.id.tma_tv_standard);
        tvLowQuality.setOnClickListener(onClickListener);
        sbProgress = (SeekBar) view.findViewById(R.id.seek_bar);

        layouTip.setOnClickListener(onClickListener);
        tvQuality = (TextView) view.findViewById(R.id.text_quality);
        tvQuality.setOnClickListener(onClickListener);

        ivDownloadState = (ImageView) view.findViewById(R.id.download);
        ivDownloadState.setOnClickListener(onClickListener);

        // Seeks only when the user releases the thumb. progress holds the last user-dragged value
        // and is reset to -1 by programmatic updates from refreshView, so a release after such an
        // update does not seek.
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int progress = -1;


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    this.progress = progress;
                } else {
                    this.progress = -1;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progress >= 0) {
                    videoView.seekTo(progress);
                }
            }
        });
        tvCurretnTime = (TextView) view.findViewById(R.id.currentTime);
        tvTotalTime = (TextView) view.findViewById(R.id.totalTime);


        // Listeners are attached before the first load so its outcome is handled. All views are
        // found above, so refreshView can safely run next.
        initVideo();
        // The first load is not forced, so an already prepared same track and quality is not
        // reloaded. Quality starts at HIGH.
        loadMv((Music) muscis.get(index), MVAntistealing.Quality.HIGH, false);
        refreshView();

        timer.start(500);

        ISkinManagerOb_ChangeSkin();
    }

    /**
     * Whether the top and bottom bars are visible. A root tap toggles it.
     */
    boolean isPlayConttollerShow = true;

    /**
     * Showing restarts the idle countdown. Hiding also closes the playlist and quality popup so no
     * overlay is left without its bars.
     */
    final void showPlayController(boolean show) {
        if (show) {
            startShowTime = System.currentTimeMillis();
        } else {
            hidePlaylist();
            hideQualitySelectLayout();
        }
        isPlayConttollerShow = show;

        int visibility = show ? View.VISIBLE : View.GONE;
        if (topTitleBar != null) {
            topTitleBar.setVisibility(visibility);
        }
        if (bottomControlBar != null) {
            bottomControlBar.setVisibility(visibility);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.stop();
    }

    /**
     * Shows the tip overlay with the given text. The spinner appears only for loading tips, and
     * showType is kept for the tap-to-retry check.
     */
    final void showTip(String info, int showType) {
        this.showType = showType;
        layouTip.setVisibility(View.VISIBLE);
        tvTip.setText(info);
        if (showType == showTipTypeLoading) {
            pbLoading.setVisibility(View.VISIBLE);
        } else {
            pbLoading.setVisibility(View.GONE);
        }
    }

    final void hideTip() {
        layouTip.setVisibility(View.GONE);
    }

    /**
     * @return true 消费，否则交给父类处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the quality popup, then the playlist, each consuming the key. Only when
        // neither is open is the session logged, focus released and the key passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isQualitySelectShow) {
                hideQualitySelectLayout();
                return true;
            }
            if (isPlaylistShow()) {
                hidePlaylist();
                return true;
            }
            logMV(null, true);
            abandonAudioFocus();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reused buffers for getLocationOnScreen in showQualitySelectLayout, holding x and y.
     */
    int[] rootViewLocation = new int[2];
    int[] location = new int[2];

    /**
     * Applies the skinned seek-bar drawables and redraws the playlist. Views not yet assigned are
     * skipped.
     */
    @Override
    protected void useDayMode() {
        if (sbProgress != null) {
            sbProgress.setProgressDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.source_progress_drawable));
            sbProgress.setThumb(SkinMgr.getInstance().getSkinDrawable(R.drawable.source_progress_thumb));
            sbProgress.setThumbOffset(0);
        }
        if (mvPlaylistAdapter != null) {
            mvPlaylistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as useDayMode but with the default drawables.
     */
    @Override
    protected void useDefaultMode() {
        if (sbProgress != null) {
            sbProgress.setProgressDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.progress_drawable_default));
            sbProgress.setThumb(SkinMgr.getInstance().getSkinDrawable(R.drawable.progress_thumb_default));
            sbProgress.setThumbOffset(0);
        }
        if (mvPlaylistAdapter != null) {
            mvPlaylistAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取焦点回调
     */
    final void onGainAudioFocus() {
        // Resumes only if the video was playing when focus was lost. The flag is cleared first so
        // a repeated gain does not restart it, and no resume happens while KwCarPlay reports a
        // receiver pause.
        if (videoView != null) {
            if (pauseByFocusChange) {
                setNoRecoverPause();
                if (!KwCarPlay.isReceiverPause()) {
                    videoStart();
                }
            }
        }
    }

    /**
     * 失去焦点回调
     */
    public void onLostAudioFocus(boolean isTransient) {
        // Always pauses and hides the tip. The isTransient argument does not change the outcome.
        if (videoView != null) {
            // Records whether playback was running, so onGainAudioFocus knows whether to resume.
            pauseByFocusChange = videoView.isPlaying();
            videoView.pause();
            hideTip();
            KwCarPlay.resetReceiverPause();
        }
    }

    /**
     * 由于焦点改变，导致的播放断开。
     */
    private boolean pauseByFocusChange = false;

    // 如果失去焦点后不需要恢复正常播放，调用设置pauseByFocusChange=false
    public void setNoRecoverPause() {
        // Clears the resume-on-gain flag so a later focus gain leaves the video paused.
        pauseByFocusChange = false;
    }


    /**
     * Central start routine for the video. Playback through ModMgr is paused first, so audio and
     * video do not play at once.
     */
    final void videoStart() {
        PlayProxy.Status status = ModMgr.getPlayControl().getStatus();
        // Only the PLAYING and BUFFERING states trigger the pause; other states leave that player
        // alone.
        if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
            ModMgr.getPlayControl().pause();
        }
        // Start and seek are skipped when already playing. Otherwise playback starts at
        // currentpos, the last position refreshView saved.
        if (!videoView.isPlaying()) {
            videoView.start();
            videoView.seekTo(currentpos);
        }
    }

}
