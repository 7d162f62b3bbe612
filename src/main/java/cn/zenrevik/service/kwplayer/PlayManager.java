package cn.zenrevik.service.kwplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SDCardUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.audioeffect.AudioEffectParam;
import cn.zenrevik.mod.audioeffect.EqualizerItem;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.mod.vendor.CarBoardDataStream;
import cn.zenrevik.mod.vipnew.VipEncryptUtil;
import cn.zenrevik.service.DownloadDelegate;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.IjkPlayerPlayCtrl;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.downloader.DownCacheMgr;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import com.prisanor.App;
import com.prisanor.KwCarPlay;

public final class PlayManager {
    private static final String TAG = "PlayManager";
    public static final int CHANNEL_COUNT = 7;
    /**
     * Created at class load, so getInstance never returns null, but audio calls need init to set
     * audioMgr first.
     */
    private static PlayManager instance = new PlayManager();
    private ThreadMessageHandler threadHandler;
    private int maxVolume;
    PlayDelegate delegate;
    private int volumeBeforeMute;
    private boolean isPlayByUser;
    private KwOnAudioFocusChangeListener onAudioFocusChangeListener;
    private KwPhoneStateListener phoneStateListener;


    /**
     * Controller used for playback. It stays null until a play path calls useIjkPlayCtrl, and each
     * forwarding method checks it for null.
     */
    private IPlayCtrl curentPlayCtrl;
    private IjkPlayerPlayCtrl ijkPlayerPlayCtrl;
    public boolean isPauseFaild = false;

    /**
     * Set by onLostAudioFocus when it pauses active playback. onGainAudioFocus resumes only when
     * the matching flag is set, and setNoRecoverPause clears both.
     */
    private boolean pauseByFocusChange = false;
    private boolean pauseByPhoneCall = false;
    private boolean lowerVolumeByFocusChange = false;
    private AudioManager audioMgr;
    /**
     * Effect settings are kept here even when no controller exists and are handed to the
     * controller when it is created.
     */
    private AudioEffectParam effectParam = new AudioEffectParam();
    /**
     * One entry per channel, filled from the seven-character string given to set3DSoundParam.
     */
    private boolean[] sound3DParam = new boolean[CHANNEL_COUNT];
    /**
     * Starts true, so focus counts as lost until a request is granted. Written by
     * requestAudioFocus, abandonAudioFocus and the focus listener.
     */
    boolean isLostAudioFoucus = true;


    /**
     * Download task id of the running prefetch, or -1 when none. prefetchRid holds the track it is
     * for, and prefetchFile holds the cache path once known.
     */
    int prefetchID = -1;
    String prefetchFile;
    private long prefetchRid = -1;
    private DownloadDelegate prefetchDelegate = new DownloadDelegate() {
        @Override
        public void DownloadDelegate_Progress(int taskID, int curpos, int maxpos, int rate, float percent) {

        }

        @Override
        public void DownloadDelegate_Finish(int taskID, int errorCode, DownloadDelegate.ErrorCode errorDetail, String filePath, Music music) {
            // Only a path the cache manager accepts is recorded, so deletePrefetchFile deletes
            // only such paths.
            if (errorDetail == DownloadDelegate.ErrorCode.SUCCESS && DownCacheMgr.isCacheFile(filePath)) {
                prefetchFile = filePath;
            }
            // The task has ended whether it succeeded or not, so canclePrefetch has nothing left
            // to cancel.
            prefetchID = -1;
        }

        @Override
        public void DownloadDelegate_Start(int taskID, int jumpPos, String url, String filePath, int fileLength, int bitrate, int format, DataSrc src) {
            // The path is recorded as soon as the download starts, so a switch to another track
            // can delete the partial file.
            if (DownCacheMgr.isCacheFile(filePath)) {
                prefetchFile = filePath;
            }
        }

    };
    private int lastDstVolume = 80;

    public static PlayManager getInstance() {
        return instance;
    }

    private PlayManager() {

    }

    /**
     * Must run before any volume, mute or focus call. A failure to register the call listener is
     * swallowed, which leaves playback without call handling.
     */
    public void init(ThreadMessageHandler threadHandler) {
        this.threadHandler = threadHandler;
        audioMgr = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            phoneStateListener = new KwPhoneStateListener(this);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
        }
    }

    public void setDelegate(PlayDelegate delegate) {
        this.delegate = delegate;
    }

    public void updateVolume() {
        // Mute state and volume are read when the runner executes on the main thread, not when
        // updateVolume is called.
        MessageManager.getInstance().postNowMain(new MessageManager.Runner() {
            @Override
            public void call() {
                if (delegate != null) {
                    delegate.onMuteChanged(isMute());
                    delegate.onVolumeChanged(getVolume());
                }
            }
        });
    }

    public PlayProxy.Status getStatus() {
        if (playCtrl() == null) {
            return PlayProxy.Status.INIT;
        }
        return playCtrl().getStatus();
    }

    public void play(Music music, boolean needFadePre, int offset) {
        if (playCtrl() != null) {
            // The current track is stopped before focus is requested, so a refused request leaves
            // nothing playing.
            playCtrl().stop(false);
        }
        // Focus state from before the request. If focus was lost then, a successful start also
        // sends the default music source to the car board.
        boolean lostAudioFoucus = isLostAudioFoucus();
        requestAudioFocus();
        // A refused request returns without notifying the delegate.
        if(isLostAudioFoucus()) {
            LogMgr.info(TAG, "kuwolog play lose audio focus");
            return;
        }
        if (!SDCardUtils.isAvaliable()) {
            notifyError(PlayDelegate.ErrorCode.NO_SDCARD);
            Log.d("kuwolog", "kuwolog playMgr#play sdcard no");
            return;
        }
        if (music.isDisable()) {
            notifyError(PlayDelegate.ErrorCode.NO_COPY_RIGHT);
            Log.d("kuwolog", "kuwolog playMgr#play m.isDisable");
            return;
        }
        try {
            if (!canPlayByUser(music.musicId, music.extraField1)) {
                notifyError(PlayDelegate.ErrorCode.NOT_VIP_USER);
                Log.d("kuwolog", "kuwolog playMgr#play NOT_VIP_USER");
                return;
            }
        } catch (Exception e) {
        }

        // Local playback needs an unselected entry whose filePath exists or is a local URI.
        // Otherwise a positive musicId streams from the network, and anything else reports
        // FILENOTEXIST.
        if (!music.selected && (KwFileUtils.isExist(music.filePath) || KwFileUtils.isLocalUri(music.filePath))) {
            playLocal(music, needFadePre, offset);
            if(lostAudioFoucus){
                CarBoardDataStream.sendMusicSourceDefault();
            }
        } else if (music.musicId <= 0) {
            notifyError(PlayDelegate.ErrorCode.FILENOTEXIST);
            LogMgr.warn(TAG, "kuwolog not exit: " + music.filePath + "," + music.selected);
        } else {
            playNet(music, needFadePre, offset);
            if(lostAudioFoucus){
                CarBoardDataStream.sendMusicSourceDefault();
            }
        }
        // A prefetch for another track is discarded. Example: with prefetchRid 42, playing musicId
        // 42 keeps the cached file, while musicId 7 deletes it and resets the prefetch fields.
        if (prefetchRid != -1 && music.musicId != prefetchRid) {
            deletePrefetchFile();
        }

    }

    /**
     * Switches to the ijk controller and reports onPreStart(true) through notifyPreStart(false).
     * It asks for focus and then plays whatever the result.
     */
    public void playTencentAudioAd(Music music, int type) {
        if (playCtrl() != null) {
            playCtrl().stop(false);
        }
        requestAudioFocus();
        useIjkPlayCtrl();
        notifyPreStart(false);
        PlayDelegate.ErrorCode errorCode = playCtrl().playTencentAudioAd(music, type);
        if (errorCode != PlayDelegate.ErrorCode.SUCCESS) {
            notifyError(errorCode);
        }
    }

    private boolean canPlayByUser(long rid, int endFlag) {
        // Any network connection is enough; offline, the VIP check for this rid and end flag
        // decides.
        return NetworkStateUtil.isAvaliable() || VipEncryptUtil.hasPlayRight(rid, endFlag);
    }

    public void resume() {
        // The pause state in the play-control module is cleared even when nothing is resumed
        // below.
        ModMgr.getPlayControl().setPauseState(false);
        if (playCtrl() == null) {
            return;
        }
        // Only a paused track resumes; any other status returns here.
        if (playCtrl().getStatus() != PlayProxy.Status.PAUSE) {
            return;
        }
        boolean lostAudioFoucus = isLostAudioFoucus();
        requestAudioFocus();
        if (isLostAudioFoucus()) {
            LogMgr.info(TAG, "kuwolog resume lose audio focus");
            Log.d("kuwolog", "kuwolog playMgr#resume no focus");
            return;
        }
        playCtrl().resume();
        if(lostAudioFoucus){
            CarBoardDataStream.sendMusicSourceDefault();
        }
    }

    public void pause() {
        setPlayByUser(false);
        if (playCtrl() == null) {
            return;
        }
        // A pause that arrives before playback has started is only recorded in isPauseFaild, and
        // nothing is paused.
        if (playCtrl().getStatus() == PlayProxy.Status.INIT) {
            this.isPauseFaild = true;
            return;
        }
        if (playCtrl().getStatus() == PlayProxy.Status.PLAYING || playCtrl().getStatus() == PlayProxy.Status.BUFFERING) {
            // The PAUSE state is posted to the car board only while focus is held.
            if(!isLostAudioFoucus){
                CarBoardDataStream.postMusicState(PlayProxy.Status.PAUSE);
            }
            playCtrl().pause();
        }
    }

    public void stop() {
        if (playCtrl() != null) {
            playCtrl().stop(true);
        }
        // STOP is posted even when no controller exists.
        CarBoardDataStream.postMusicState(PlayProxy.Status.STOP);
    }

    /**
     * Reports STOP, gives up focus, drops the delegate, stops listening for calls, then stops and
     * drops the controller. init must run again before volume or focus methods are used.
     */
    public void release() {
        Log.e("kuwolog", "release");
        CarBoardDataStream.sendMusicState(PlayProxy.Status.STOP);
        abandonAudioFocus();
        setDelegate(null);
        if (phoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }

        if (ijkPlayerPlayCtrl != null) {
            ijkPlayerPlayCtrl.stop(true);
        }
        ijkPlayerPlayCtrl = null;
        curentPlayCtrl = null;

        audioMgr = null;
    }

    public void seek(int position) {
        if (playCtrl() != null) {
            playCtrl().seek(position);
        } else {
            // With no controller, the position goes to the play-control module instead of being
            // dropped.
            ModMgr.getPlayControl().setSeekPosition(position);
        }
    }

    public int getCurrentPos() {
        if (playCtrl() == null) {
            return 0;
        }
        return playCtrl().getCurrentPos();
    }

    public int getPreparingPercent() {
        if (playCtrl() == null) {
            return 0;
        }
        return playCtrl().getPreparingPercent();
    }

    public int getDuration() {
        if (playCtrl() == null) {
            return 0;
        }
        return playCtrl().getDuration();
    }

    public int getBufferPos() {
        if (playCtrl() == null) {
            return 0;
        }
        return playCtrl().getBufferPos();
    }

    public boolean isMute() {
        // Mute is judged by the stream volume being zero, not by the stream's mute flag.
        return audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    public void notifyAudioMgrPlayState(boolean pause) {
    }

    /**
     * Muting saves the current volume and sets it to 0; unmuting clears the stream mute and
     * restores the saved value. Example: at volume 9, setMute(true) stores 9 and sets 0, and
     * setMute(false) sets 9 again. The delegate hears only about real changes, on the main thread.
     */
    public void setMute(boolean mute) {
        final boolean isMuted = isMute();
        if (mute != isMuted) {
            if (mute) {
                volumeBeforeMute = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Flag 0 changes the volume without showing any volume UI.
                audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                audioMgr.setStreamMute(AudioManager.STREAM_MUSIC, false);
                audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforeMute, 0);
            }
            MessageManager.getInstance().postNowMain(new MessageManager.Runner() {
                @Override
                public void call() {
                    if (delegate != null) {
                        delegate.onMuteChanged(mute);
                    }
                }
            });
        }
    }


    public int getVolume() {
        return audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(final int volume) {
        // Out-of-range values and the current level are ignored, and the delegate is not notified.
        if (volume < 0 || volume > maxVolume) {
            return;
        }
        if (volume == getVolume()) {
            return;
        }
        boolean mute = isMute();
        // Stored before setMute, so an unmute restores the requested level, while a mute
        // overwrites it with the current level.
        volumeBeforeMute = volume;
        // Unmute when raising from zero, mute when going down to zero
        if ((volume > 0) == mute) {
            // Example: going from 6 to 0, setMute(true) saves 6 and zeroes the stream, so a later
            // unmute returns to 6. Going from 0 to 5, setMute(false) restores the stored 5, and
            // the line below sets it again.
            setMute(!mute);
        }
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        MessageManager.getInstance().postNowMain(new MessageManager.Runner() {
            @Override
            public void call() {
                if (delegate != null) {
                    delegate.onVolumeChanged(volume);
                }
            }
        });
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public void resumeBackForMv() {
        // Counts as a non-call focus gain, so playback resumes only if a focus loss paused it.
        onGainAudioFocus(false);
    }

    public PlayProxy.PlayLogInfo getPlayLogInfo() {
        PlayProxy.PlayLogInfo log = new PlayProxy.PlayLogInfo();
        if (playCtrl() != null) {
            playCtrl().getPlayLogInfo(log);
        }
        return log;
    }

    public boolean isLostAudioFoucus() {
        return isLostAudioFoucus;
    }

    /**
     * Builds the listener once and reuses it. A granted AUDIOFOCUS_GAIN request clears the lost
     * flag and any other result sets it; a thrown error leaves the flag unchanged.
     */
    @TargetApi(8)
    private void requestAudioFocus() {
        try {
            if (onAudioFocusChangeListener == null) {
                onAudioFocusChangeListener = new KwOnAudioFocusChangeListener(this);
            }
            if (audioMgr.requestAudioFocus(onAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                isLostAudioFoucus = true;
            } else {
                isLostAudioFoucus = false;
            }
        } catch (Throwable e) {
        }
    }

    @TargetApi(8)
    private void abandonAudioFocus() {
        Log.e("kuwolog", "abandonAudioFocus");
        // Focus counts as lost before the listener is unregistered. Dropping the listener makes
        // the next request build a fresh one.
        isLostAudioFoucus = true;
        if (onAudioFocusChangeListener != null) {
            audioMgr.abandonAudioFocus(onAudioFocusChangeListener);
            onAudioFocusChangeListener = null;
        }

    }

    /**
     * Example: a call pause sets pauseByPhoneCall, so onGainAudioFocus(true) resumes while
     * onGainAudioFocus(false) does nothing. Both flags are cleared before resuming, so each pause
     * is recovered at most once.
     */
    final void onGainAudioFocus(boolean isPhoneCall) {
        if (playCtrl() == null) {
            return;
        }
        if ((pauseByFocusChange && !isPhoneCall) || (isPhoneCall && pauseByPhoneCall)) {
            setNoRecoverPause();
            // Resume is skipped while KwCarPlay.isReceiverPause() returns true, even though the
            // flags were already cleared above.
            if(!KwCarPlay.isReceiverPause()){
                resume();
            }
        }
    }

    /**
     * Only active playback (PLAYING or BUFFERING) is paused and recorded. A track already paused
     * gets no flag, so regaining focus leaves it paused.
     */
    final void onLostAudioFocus(boolean isPhoneCall) {
        if (playCtrl() == null) {
            return;
        }

        boolean isPlaying = (playCtrl().getStatus() == PlayProxy.Status.PLAYING || playCtrl().getStatus() == PlayProxy.Status.BUFFERING);
        if (isPlaying) {
            if (!isPhoneCall) {
                pauseByFocusChange = true;
            } else {
                pauseByPhoneCall = true;
            }
            pause();
            KwCarPlay.resetReceiverPause();
        }
    }

    /**
     * The full 100/100 level, or the lowered 30/30 level in lowerVolume, goes to the controller
     * only while playing or buffering, and controller errors are swallowed. resumeVolume clears
     * lowerVolumeByFocusChange even when nothing is playing.
     */
    private void resumeVolume() {
        lowerVolumeByFocusChange = false;
        if (!isPlayOrBuffering()) {
            return;
        }
        try {
            this.curentPlayCtrl.setVolume(100, 100);
        } catch (Exception e) {
        }
    }

    private void lowerVolume() {
        if (isPlayOrBuffering()) {
            lowerVolumeByFocusChange = true;
            try {
                this.curentPlayCtrl.setVolume(30, 30);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Deletes the cached file if it exists and resets all three prefetch fields.
     */
    private void deletePrefetchFile() {
        if (KwFileUtils.isExist(prefetchFile)) {
            DownCacheMgr.deleteCacheFile(prefetchFile);
        }
        prefetchID = -1;
        prefetchRid = -1;
        prefetchFile = null;
    }

    /**
     * Cancels a running prefetch task but keeps prefetchFile. With prefetchRid reset, play no
     * longer deletes that file.
     */
    public void canclePrefetch() {
        if (prefetchID > -1) {
            MainService.getDownloadProxy().cancelTask(prefetchID, false);
            prefetchID = -1;
        }
        prefetchRid = -1;
    }

    // notifyDelegate is true when the music is played from a local file
    private void notifyPreStart(final boolean notifyDelegate) {
        // The delegate receives the inverse flag: playLocal passes true and so onPreStart(false)
        // runs, while the ad path passes false and so onPreStart(true) runs.
        if (delegate != null) {
            MessageManager.getInstance().postNowMain(new MessageManager.Runner() {
                @Override
                public void call() {
                    delegate.onPreStart(!notifyDelegate);
                }
            });
        }
    }

    protected void notifyError(final PlayDelegate.ErrorCode errorCode) {
        MessageManager.getInstance().postNowMain(new MessageManager.Runner() {
            public void call() {
                // Posted to the main thread; with no delegate the error is only logged.
                if (delegate == null) {
                    LogMgr.warn(TAG, "notifyError delegate == null");
                } else {
                    // A refusal before play halts when the network is missing, else moves on.
                    delegate.onPlayFailed(errorCode, errorCode != PlayDelegate.ErrorCode.NO_NETWORK);
                }
            }
        });
    }

    private void playLocal(Music music, boolean needFadePre, int offset) {
        useIjkPlayCtrl();
        notifyPreStart(true);
        // A failed local start falls back to streaming when the track has a positive musicId;
        // otherwise the local error is reported.
        PlayDelegate.ErrorCode errorCode = playCtrl().play(music, needFadePre, offset);
        if (errorCode != PlayDelegate.ErrorCode.SUCCESS) {
            if (music.musicId > 0) {
                playNet(music, needFadePre, offset);
            } else {
                notifyError(errorCode);
            }
        }
    }

    private void playNet(Music music, boolean needFadePre, int offset) {
        useIjkPlayCtrl();
        // onPreStart receives the inverse of whether the download proxy already holds a local copy
        // at automatic quality.
        notifyPreStart(MainService.getDownloadProxy().hasLocalFile(music, DownloadProxy.Quality.Q_AUTO));
        PlayDelegate.ErrorCode errorCode = playCtrl().play(music, needFadePre, offset);
        Log.d("kuwolog", "kuwolog playMgr#playNet ErrorCode:" + errorCode.name());
        if (errorCode != PlayDelegate.ErrorCode.SUCCESS) {
            notifyError(errorCode);
        }
    }

    /**
     * Maps download errors one to one onto play errors. OTHERS and any unlisted code become
     * OTHERDOWNERR.
     */
    public static PlayDelegate.ErrorCode downErr2playErr(DownloadDelegate.ErrorCode errorCode) {
        switch (errorCode) {
            case SUCCESS:
                return PlayDelegate.ErrorCode.SUCCESS;
            case IO_ERROR:
                return PlayDelegate.ErrorCode.IO_ERROR;
            case NO_NET:
                return PlayDelegate.ErrorCode.NO_NETWORK;
            case NO_SDCARD:
                return PlayDelegate.ErrorCode.NO_SDCARD;
            case ANTISTEALING_FAILED:
                return PlayDelegate.ErrorCode.NETWORK_ERROR_ANTISTEALING;
            case NET_ERROR:
                return PlayDelegate.ErrorCode.NETWORK_ERROR_DOWNERR;
            case ONLYWIFI:
                return PlayDelegate.ErrorCode.ONLYWIFI;
            case OTHERS:
                return PlayDelegate.ErrorCode.OTHERDOWNERR;
            case NOSPACE:
                return PlayDelegate.ErrorCode.NO_SPACE;
            default:
                return PlayDelegate.ErrorCode.OTHERDOWNERR;
        }
    }

    public void setPlayByUser(boolean isPlayByUser) {
        this.isPlayByUser = isPlayByUser;
    }

    public boolean isPlayByUser() {
        return isPlayByUser;
    }

    /**
     * Skips tracks already on disk, tracks with no positive musicId, and any call while
     * isOnlyWifiConnect() is true. Otherwise it starts a PREFETCH download with prefetchDelegate
     * and the handler from init.
     */
    public void prefetch(Music m) {
        if (KwFileUtils.isExist(m.filePath)){
            return;
        }
        if (NetworkStateUtil.isOnlyWifiConnect()){
            return;
        }
        if (m.musicId <= 0) {
            return;
        }
        LogMgr.info(TAG, "prefetch:" + m.name);
        prefetchRid = m.musicId;
        // The stored quality setting is used as an index into DownloadProxy.Quality; for example,
        // a stored 2 picks Quality.values()[2]. The default comes from the listen-mode setting.
        long quality = ConfMgr.getLongValue("", "music_quality_when_play", (long) SettingsDefualtValueUtls.getListenMode());
        prefetchID = MainService.getDownloadProxy().addTask(m, DownloadProxy.DownType.PREFETCH, DownloadProxy.Quality.values()[(int) quality], prefetchDelegate, threadHandler.getHandler());
    }

    /**
     * Unlike the effect setters below, strength, 3D enable and 3D channel changes are not stored
     * and are dropped when no controller exists yet.
     */
    public void setStrength(short strength) {
        if (ijkPlayerPlayCtrl == null) {
            return;
        }
        ijkPlayerPlayCtrl.setStrength(strength);
    }

    private IPlayCtrl playCtrl() {
        return this.curentPlayCtrl;
    }

    /**
     * Creates the controller once, passing the thread handler, the delegate held at that moment
     * and the shared effectParam, then makes it current.
     */
    private void useIjkPlayCtrl() {
        if (this.ijkPlayerPlayCtrl == null) {
            this.ijkPlayerPlayCtrl = new IjkPlayerPlayCtrl();
            this.ijkPlayerPlayCtrl.setThreadHandler(threadHandler);
            this.ijkPlayerPlayCtrl.setDelegate(this.delegate);
            this.ijkPlayerPlayCtrl.setEffectParam(effectParam);
        }
        this.curentPlayCtrl = this.ijkPlayerPlayCtrl;
    }

    public void set3DSoundEnable(boolean enable) {
        if (ijkPlayerPlayCtrl == null) {
            return;
        }
        ijkPlayerPlayCtrl.set3DSoundEnable(enable);
    }

    public void set3DSoundParam(String param) {
        // Each character maps to one channel, with '1' meaning on; for example, '1010000' enables
        // channels 0 and 2. Any other length, or an empty string, turns all channels off. The
        // values are only stored here, not sent to the controller.
        if (!TextUtils.isEmpty(param) && param.length() == CHANNEL_COUNT) {

            for (int i = 0; i < CHANNEL_COUNT; i++) {
                sound3DParam[i] = ('1' == param.charAt(i));
            }
        } else {
            for (int i = 0; i < CHANNEL_COUNT; i++) {
                sound3DParam[i] = false;
            }
        }
    }

    public void set3DSoundChannel(int channel, boolean enable) {
        if (ijkPlayerPlayCtrl == null) {
            return;
        }
        ijkPlayerPlayCtrl.set3DSoundChannel(channel, enable);
    }

    /**
     * Effect type from the previous setBassVolume call; starts at 0.
     */
    private int lastEffectType = 0;

    public void setAudioEffect(int type) {
        setBassVolume(type);
        setEffectType(type);
    }

    public void setCarEffect(int type, CarEffxParams params) {
        setBassVolume(type);
        setCarEffectType(type, params);
    }

    /**
     * A repeated type does nothing. Switching to type 2 clears the bassreset setting if it was
     * set, and leaving type 2 sets it again. Example: going from 0 to 2 stores false, then going
     * from 2 to 1 stores true.
     */
    private void setBassVolume(int type) {
        if (lastEffectType == type) return;
        boolean reset = ConfMgr.getBooleanValue("audioeffect", "bassreset", true);
        if (type == 2 && reset) {
            ConfMgr.setBooleanValue("audioeffect", "bassreset", false, false);
        } else if (lastEffectType == 2) {
            ConfMgr.setBooleanValue("audioeffect", "bassreset", true, false);
        }
        lastEffectType = type;
    }

    /**
     * Values go into effectParam first, so a controller created later starts with them.
     */
    public void setCarEffectType(int type, CarEffxParams params) {
        effectParam.effectType = type;
        effectParam.carParams = params;
        if (ijkPlayerPlayCtrl == null) {
            return;
        }
        ijkPlayerPlayCtrl.setCarEffectType(type, params);
    }

    public void setEffectType(int type) {
        effectParam.effectType = type;
        if (ijkPlayerPlayCtrl == null) {
            return;
        }
        ijkPlayerPlayCtrl.setEffectType(type);
    }

    public void setEqulizer(EqualizerItem param) {
        effectParam.equalizer = param;
        if (ijkPlayerPlayCtrl == null) {
            return;
        }
        ijkPlayerPlayCtrl.setEqualizer(param);
    }

    public void setBassStrength(short strength) {
        effectParam.bassStrength = strength;
        if (ijkPlayerPlayCtrl == null) {
            return;
        }
        ijkPlayerPlayCtrl.setBassStrength(strength);
    }

    public void setVirtualizerStrength(short strength) {
        effectParam.virtualizerStrength = strength;
        if (ijkPlayerPlayCtrl == null) {
            return;
        }
        ijkPlayerPlayCtrl.setVirtualizerStrength(strength);
    }

    public void setVoiceBalance(int left, int right) {
        effectParam.balanceLeft = left;
        effectParam.balanceRight = right;
        if (ijkPlayerPlayCtrl == null) {
            return;
        }
        ijkPlayerPlayCtrl.setVoiceBalance(left, right);
    }

    private boolean isPlayOrBuffering(){
        if (curentPlayCtrl == null){
            return false;
        }
        return playCtrl().getStatus() == PlayProxy.Status.PLAYING || playCtrl().getStatus() == PlayProxy.Status.BUFFERING;
    }
    /**
     * After this, neither a focus gain nor the end of a call resumes playback until a new loss
     * sets a flag.
     */
    public void setNoRecoverPause() {
        pauseByFocusChange = false;
        pauseByPhoneCall = false;
    }
}
