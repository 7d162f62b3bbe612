/*
 * Controls playback of one current music list: it picks which song plays, checks each song's
 * charge status before it starts, reacts to player callbacks, and reports play logs and state to
 * observers, the car board and voice feedback. Requests from playListFrom, playNext, playPre,
 * restartAt and playMusic go through playWithCharge, which stops the player and asks the charge
 * manager; a free song then passes through checkVinylAndPlay to startPlay, which calls the play
 * proxy. Player callbacks such as onRealPlay, onPlayStop, onPlayFailed and onProgress update the
 * shared fields currentMusic, playIndex, playProgress, failCount and retryCount, and choose the
 * following track through advanceTrack and autoPlayNext. init must run first so the observers are
 * registered, and the app's init-finished event sets initialized, without which most controls
 * return early. loadInitData restores the list, index and progress that savePlayState writes to
 * the config store.
 */
package cn.zenrevik.mod.playcontrol;

import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.ServiceLevelLogger;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.PlayLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IConfigMgrObserver;
import cn.zenrevik.core.observers.IListObserver;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;
import cn.zenrevik.mod.subscrible.VinylCollectImpl;
import cn.zenrevik.mod.vendor.AutoVoiceController;
import cn.zenrevik.mod.vendor.CarBoardDataStream;
import cn.zenrevik.mod.vipnew.MusicChargeListener;
import cn.zenrevik.mod.vipnew.MusicChargeManager;
import cn.zenrevik.mod.vipnew.MusicChargeStatus;
import cn.zenrevik.mvp.presenter.CarSoundEffectSettingPresenter;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.kwplayer.PlayManager;
import cn.zenrevik.tv.service.remote.downloader.kw.JniManager;
import cn.zenrevik.ui.dialog.DialogUtils;

import com.prisanor.App;
import com.prisanor.KwCarPlay;
import com.prisanor.MainActivity;
import com.prisanor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Serves at once as list, user and config observer, as the play proxy's delegate and as the shake
 * listener, so all play state for these roles lives in this one instance.
 */
public class PlayControlImpl 
implements IConfigMgrObserver, IListObserver, IUserInfoMgrObserver, IPlayControl,
ShakeShuffleSensor.OnShakeListener, PlayDelegate {

    /**
     * Song last seen as current, refreshed from getCurrentMusic by several player callbacks;
     * checkVinylAndPlay compares a requested song against it to decide whether the vinyl size
     * dialog is needed again.
     */
    private static Music lastMusic = new Music();
    /**
     * Set only when the app reports init finished; until then seek, pause, status, position and
     * navigation calls return early or return defaults.
     */
    boolean initialized;
    /**
     * Play mode as used below: 0 replays the current index, 1 plays forward and stops after the
     * last song, 2 wraps to the first song, 3 plays a shuffled order. Defaults to 2, which is also
     * the default when restoring.
     */
    int playMode = 2;
    Music currentMusic;
    private IUserInfoMgrObserver userInfoObserver;
    private OnLoadInitDataComplateListener initDataListener;

    /**
     * Set when the user cancels the vinyl dialog, so the next request for the same song shows the
     * dialog again instead of being treated as a repeat.
     */
    static  boolean vinylFlag = false;
    /**
     * True after a network failure without forced stop or after too many consecutive failures;
     * when the network returns, the app observer restarts the song at playProgress.
     */
    static boolean playStopped = false;
    MusicList currentList;
    private boolean pausedByUser;
    /**
     * Set by restartAt so that startPlay starts at playProgress even when the player is past INIT;
     * startPlay clears it after each request.
     */
    private volatile boolean restartAtPosition;
    /**
     * One-shot flag for a backward move; playWithCharge reads it into its charge listener and then
     * clears it.
     */
    private boolean playingPrevious;
    /**
     * Index of currentMusic in currentList, or -1 when no song is selected.
     */
    private int playIndex = -1;
    private int currentDuration = 0;
    /**
     * Last position reported by onProgress, also used as the resume point by startPlay, restartAt
     * and the saved state.
     */
    int playProgress = 0;
    /**
     * Shuffled permutation of list indexes for mode 3, with randomPos as the next slot to play;
     * null means it is rebuilt on the next random pick.
     */
    private int[] randomOrder = null;
    private int randomPos = 0;
    /**
     * startPlay sets this to 0; onPlayFailed retries the same song while it is below 3. onRealPlay
     * and non-retryable errors set it to 3 so no retry happens.
     */
    private int retryCount = 0;
    private int skipCount = 0;
    /**
     * Consecutive failures that skipped to another song; onPlayFailed keeps skipping only while it
     * stays below 5 and below the list size, and a real start resets it.
     */
    private int failCount = 0;
    /**
     * Reacts to app lifecycle events delivered through the message manager after init registers
     * it.
     */
    private AppObserver appObserver = new AppObserver() {

        @Override
        public void IAppObserver_InitFinished() {
            // Set first so the calls below, and any control called from them, are no longer gated.
            initialized = true;
            onAppActive();
            PlayControlImpl.this.onInitReady();
            // Registers this instance as the proxy's delegate, so player callbacks such as
            // onRealPlay and onPlayStop arrive here from now on.
            MainService.getPlayProxy().setDelegate2(PlayControlImpl.this);
            ShakeShuffleSensor.getInstance().setOnShakeListener(PlayControlImpl.this);
            // The shake sensor is only started if the stored setting enables it; the listener is
            // set either way.
            if (ConfMgr.getBoolValue("", "manual_sensor_enable", false)) {
                ShakeShuffleSensor.getInstance().start();
            }
        }

        @Override
        public void IAppObserver_NetworkStateChanged(boolean bNetworkAvaliable, boolean bNetworkChanged) {
            // Only playback that stopped because of a failure resumes, at the last known position.
            if (bNetworkAvaliable && playStopped) {
                restartAt(playProgress);
            }
        }

        @Override
        public void IAppObserver_OnBackground() {
            // Passing true bypasses the one-second throttle in savePlayState.
            savePlayState(true);
        }

        @Override
        public void IAppObserver_OnForground() {
            onAppActive();
        }
    };

    /**
     * True when a stored login session exists at list init; loadInitData is then deferred until
     * the login result or the list load completes.
     */
    boolean autoLogin = false;
    private boolean dataLoaded = false;
    /**
     * Set by setCurrentList; the next normal end logged by logPlayEvent is reported as a user
     * result and the flag is cleared.
     */
    boolean userSwitched = false;
    /**
     * Collects stats for the song in progress until logPlayEvent sends them and resetLogInfo
     * clears them.
     */
    PlayControlImpl.LogInfo logInfo = new PlayControlImpl.LogInfo();
    /**
     * Counts refused paid songs skipped in a row by playWithCharge; at 10 it resets to 0 and
     * playback pauses.
     */
    int vipRetryCount = 0;
    TencentAudioAdMgr audioAdMgr = TencentAudioAdMgr.getInstance();

    /**
     * Time of the last write in savePlayState, used for its one-second throttle.
     */
    private volatile long lastSaveTime = 0;

    /**
     * Sends the play record for the song in logInfo: a pipe-separated list of key:value fields, a
     * service-level result chosen by logInfo.endType, an end broadcast and, for failures, an error
     * record. endType 0 is a normal stop, 1 a user switch and 2 a failure. chid is appended only
     * to the failure record.
     */
    private void logPlayEvent(String chid) {
        // No song yet means nothing to report; logInfo is not reset on this path, so collected
        // stats stay for the next song.
        if (logInfo.music == null) {
            LogMgr.debug("PlayControlImpl", "psrc: log music null");
            return;
        }
        try {
            PlayProxy.PlayLogInfo info = MainService.getPlayProxy().getPlayLogInfo2();
            if (info == null) {
                LogMgr.debug("PlayControlImpl", "psrc: info null");
                return;
            }

            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            Date dt = logInfo.music.createTime != null ? logInfo.music.createTime : new Date();
            df.format(dt);

            StringBuilder sb = new StringBuilder(2048);
            sb.append("NA:").append(logInfo.music.name).append("|");
            sb.append("AR:").append(logInfo.music.artist).append("|");
            sb.append("AL:").append(logInfo.music.album).append("|");
            sb.append("RID:").append(logInfo.music.musicId).append("|");
            sb.append("DUR:").append(logInfo.music.duration).append("|");
            // T and CACHE both derive from info.online: 0 when online, 1 otherwise.
            sb.append("T:").append(info.online == true ? 0 : 1).append("|");
            sb.append("CTYPE:").append(logInfo.music.isLocalOnly() ? "song1" : "song0").append("|");

            // PT prefers the live progress and falls back to the report point drawn in onRealPlay,
            // then divides by 1000; a progress of 95000 gives PT:95.
            int progress = playProgress > 0 ? playProgress : logInfo.reportProgress;
            sb.append("PT:").append(progress / 1000).append("|");
            sb.append("DELAY:").append(logInfo.delay).append("|");
            sb.append("BLKTM:").append(logInfo.blockTime).append("|");
            sb.append("BLKCNT:").append(logInfo.blockCount).append("|");

            sb.append("BR:").append(info.bitrate).append("|");
            sb.append("FMT:").append(info.format).append("|");
            sb.append("CACHE:").append(info.online == true ? 0 : 1).append("|");
            sb.append("LSRC:").append(logInfo.musicList != null ? logInfo.musicList.getName() : "").append("|");
            sb.append("FISIZE:").append(logInfo.music.fileSize).append("|");
            sb.append("SPEED:").append(info.speed).append("|");
            sb.append("ENDTYPE:").append(logInfo.endType).append("|");
            sb.append("MEM:").append(DeviceUtils.TOTAL_MEM);

            PlayLog.LogType logType;
            // The list named 电台 is logged as radio, every other list as music; the same name is
            // passed to the service log.
            String listName = currentList != null ? currentList.getName() : "";
            if ("电台".equals(listName)) {
                logType = PlayLog.LogType.Radio;
            } else {
                logType = PlayLog.LogType.Music;
            }
            // endType 0 logs End, or User when userSwitched is set, clearing it; endType 1 logs
            // User; other values, such as 2 for failures, send no service result here.
            switch (logInfo.endType) {
                case 0:
                    if (userSwitched) {
                        userSwitched = false;
                        ServiceLogUtils.logPlay(logType, PlayLog.Result.User, logInfo.music, DownloadProxy.Quality.valueOfBitrate(info.bitrate).ordinal(), listName);
                    } else {
                        ServiceLogUtils.logPlay(logType, PlayLog.Result.End, logInfo.music, DownloadProxy.Quality.valueOfBitrate(info.bitrate).ordinal(), listName);
                    }
                    break;
                case 1:
                    ServiceLogUtils.logPlay(logType, PlayLog.Result.User, logInfo.music, DownloadProxy.Quality.valueOfBitrate(info.bitrate).ordinal(), listName);
                    break;
            }
            // The play record is sent for every end type, before the failure-only record below.
            ServiceLevelLogger.sendLog(LogDef.LogType.PLAY_MUSIC.name(), sb.toString(), 0);

            KwCarPlay.sendPlayEndBroadcast(App.getInstance(), logInfo.endType);

            // 空间、网络、存储卡等原因导致的失败不上报
            if (logInfo.endType == 2
                    && logInfo.errorCode != PlayDelegate.ErrorCode.NO_SPACE.ordinal()
                    && logInfo.errorCode != PlayDelegate.ErrorCode.ONLYWIFI.ordinal()
                    && logInfo.errorCode != PlayDelegate.ErrorCode.DOWNWHENPLAY.ordinal()
                    && logInfo.errorCode != PlayDelegate.ErrorCode.NO_NETWORK.ordinal()
                    && logInfo.errorCode != PlayDelegate.ErrorCode.NO_SDCARD.ordinal()) {
                // The failure record reuses the full builder, so it carries every field above plus
                // the caller's chid, and the error code goes along as the log value.
                sb.append("|ExtraContent:").append(chid);
                ServiceLevelLogger.sendLog(LogDef.LogType.PLAY.name(), sb.toString(), logInfo.errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after a caught exception too, and clears logInfo.music, so a second call for the
        // same song returns at the null check. endType, errorCode, startTime and reportProgress
        // are left as they are.
        resetLogInfo();
    }


    /**
     * 黑胶歌曲播放前弹窗提示文件大小，用户确认后再播放
     * @param music
     */
    private void checkVinylAndPlay(final Music music) {
        // Without the main activity on screen there is nowhere to show the dialog, so the song
        // plays directly.
        if(!App.isMainActivityShowing()){
            startPlay(music);
            return;
        }
        // The dialog is skipped once the user has ticked the remember option, which stores true
        // under this key.
        final boolean showDialog = !ConfMgr.getBoolValue("key_vinyl_rem", "key_vinyl_name", false);
        // Size in megabytes with one decimal for the dialog text: a fileSize of 5767168 bytes
        // gives "5.5".
        String size = String.format("%.1f", music.fileSize/1048576.0f);
        if(null == lastMusic){
            lastMusic = getCurrentMusic();
        }
        // A song different from the last one needs the dialog; the same song again, as on restart,
        // only gets it when vinylFlag was set by a cancel.
        final boolean needPlayAd = null == lastMusic || !lastMusic.equals(music);
        // Only songs of music type 1 get the dialog; the shown dialog is dismissed first so two
        // never stack.
        if(showDialog && music.getMusicType() == 1 && (needPlayAd|| vinylFlag)){
            vinylFlag = false;
            DialogUtils.dismissDialog();
            DialogUtils.showSimpleWhiteDialog(MainActivity.getInstance(),
                    MainActivity.getInstance().getResources().getString(R.string.dialog_text_play_vinyl_file, size),
                    "继续", "取消", new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The checkbox state is stored as soon as it changes, before either
                            // button is pressed.
                            ConfMgr.setBoolValue("key_vinyl_rem", "key_vinyl_name", isChecked, false);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch(which){
                                //点击取消按钮
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Cancel clears the remember option and sets vinylFlag, then
                                    // reports a pause to observers although the song was never
                                    // started.
                                    ConfMgr.setBoolValue("key_vinyl_rem", "key_vinyl_name", false, false);
                                    vinylFlag = true;

                                    onPause();
                                    break;
                                //点击确定按钮
                                case DialogInterface.BUTTON_POSITIVE:
                                    vinylFlag = false;
                                    startPlay(music);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }else{
            startPlay(music);
        }
    }

    /**
     * Returns a random value for the shuffle, seeding the generator lazily from the clock; a draw
     * of -7 with maxVal 5 gives abs 7 % 5 = 2. Math.abs cannot negate Integer.MIN_VALUE, so that
     * draw takes its own branch.
     */
    private int nextRandom(int maxVal) {
        if (random == null) {
            random = new Random(System.currentTimeMillis());
        }
        int rtn = random.nextInt();
        if (Integer.MIN_VALUE != rtn) {
            rtn = Math.abs(rtn) % maxVal;
        } else {
            rtn = (Integer.MIN_VALUE) % maxVal;
        }
        return rtn;

    }

    /**
     * Chooses the next song after a stop. With force false, the natural-end path, the ad manager
     * may claim the transition or an ad may play first; with force true, used after failures, it
     * goes straight to autoPlayNext.
     */
    private void advanceTrack(boolean force) {
        if (!force) {
            // The ad manager decides from the current duration and the song's lyric field; if it
            // intercepts, nothing else happens here.
            if (ModMgr.getAudioAdMgr().interceptPlayNext(currentDuration, currentMusic.lyric)) {
                return;
            }
            if (audioAdMgr.prepareAdPlay()) {
                // The ad is played through the proxy directly, without charge check or startPlay;
                // observers get Play with the ad only on success, and either way no regular song
                // follows yet.
                if (PlayProxy.ErrorCode.SUCCESS == MainService.getPlayProxy().playMusic(audioAdMgr.getAdMusic(), 0)) {
                    MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                        @Override
                        public void call() {
                            ob.IPlayControlObserver_Play(audioAdMgr.getAdMusic());
                        }
                    });
                }
                return;
            }
        }
        autoPlayNext();
    }


    @Override
    public void onPause() {
        audioAdMgr.onAdPlayStop();
        PlayManager.getInstance().notifyAudioMgrPlayState(false);
        //播放回调语音播报
        AutoVoiceController.onPlayStateChanged(1, currentMusic);
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.IPlayControlObserver_Pause();
            }
        });
    }

    @Override
    public void onContinue() {
        lastMusic = getCurrentMusic();
        PlayManager.getInstance().notifyAudioMgrPlayState(true);
        audioAdMgr.onAdPlayResume();
        //播放回调语音播报
        AutoVoiceController.onPlayStateChanged(2, currentMusic);

        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.IPlayControlObserver_Continue();
            }
        });

    }

    @Override
    public void onWaitForBuffering() {

        lastMusic = getCurrentMusic();
        // Each buffering wait bumps the count and stamps its start; onWaitForBufferingFinish adds
        // the elapsed time to blockTime.
        logInfo.blockCount++;
        logInfo.blockStartTime = System.currentTimeMillis();

        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.IPlayControlObserver_WaitForBuffering();
            }
        });
    }

    @Override
    public void onWaitForBufferingFinish() {

        long curtime = System.currentTimeMillis();
        // Milliseconds spent waiting are added up: a wait stamped at 1000 and finished at 3500
        // adds 2500.
        logInfo.blockTime += curtime - logInfo.blockStartTime;
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.IPlayControlObserver_WaitForBufferingFinish();
            }
        });
    }

    @Override
    public void onProgress(int duration, int progress, int remain) {
        // Stored so savePlayState can persist them and getCurrentPos and getDuration can answer
        // before the player starts.
        currentDuration = duration;
        playProgress = progress;
        audioAdMgr.onProgressChange(duration, progress, remain);
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.IPlayControlObserver_Progress(progress, remain);
            }
        });
        // The car board receives progress only while this app holds audio focus.
        if (!PlayManager.getInstance().isLostAudioFoucus())
            CarBoardDataStream.sendPlaybackProgress(duration, progress);
    }

    @Override
    public void onRealPlay(long startTime) {
        lastMusic = getCurrentMusic();
        setPausedByUser(false);
        PlayManager.getInstance().setPlayByUser(false);
        PlayManager.getInstance().notifyAudioMgrPlayState(true);
        failCount = 0;
        playStopped = false;
        // For a request stamped at 10000 that starts at 11200, delay is 1200 milliseconds.
        logInfo.delay = startTime - logInfo.startTime;
        // A failure later in a song that did start plays is not retried.
        retryCount = 3;
        // True when what started is an ad; the recent-list insert, log scheduling and prefetch
        // below then apply only to real songs.
        boolean adStart = audioAdMgr.onStartAudioAdPlay();
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                // Clearing this inside the observer callback keeps the ten-second "large file"
                // toast from startPlay from showing.
                loadingFile = false;
                ob.IPlayControlObserver_RealPlay(currentMusic);
            }
        });
        CarBoardDataStream.postMusicState(PlayProxy.Status.PLAYING);
        String songName = null;
        String singer = null;
        if (currentMusic != null) {
            songName = currentMusic.name;
            singer = currentMusic.artist;
        }
        CarBoardDataStream.sendMusicName(songName);
        CarBoardDataStream.sendSingerName(singer);
        //播放回调语音播报
        AutoVoiceController.onPlayStateChanged(2, currentMusic);
        if (!adStart) {
            // The song goes to the front of the recent-play list.
            ModMgr.getListMgr().insertMusic("最近播放", currentMusic, 0);
            if (!logInfo.reported) {
                try {
                    // Picks a report point in the second half of the song: duration 240 gives
                    // nextInt(120) + 120, so 120 to 239. A missing song or a duration below 2
                    // throws and the old value stays.
                    logInfo.reportProgress = new Random(System.currentTimeMillis()).nextInt(logInfo.music.duration / 2) + logInfo.music.duration / 2;
                } catch (Exception e) {
                }

                if (playProgress > 0 && logInfo.reportProgress > 0) {
                    logPlayEvent("FirstMusic");
                }
            }
            // Prefetching the next song waits until the current one has really started.
            prefetchNext();
        }
    }

    @Override
    public void addUserInfoObserver(IUserInfoMgrObserver userInfoObserver) {
        this.userInfoObserver = userInfoObserver;
    }

    @Override
    public void addInitDataListener(OnLoadInitDataComplateListener initDataListener) {
        this.initDataListener = initDataListener;
    }

    @Override
    public void onPlayFailed(PlayDelegate.ErrorCode errorCode, boolean forceStop) {
        lastMusic = getCurrentMusic();
        PlayManager.getInstance().setPlayByUser(false);
        PlayManager.getInstance().notifyAudioMgrPlayState(false);
        //播放回调语音播报
        AutoVoiceController.onPlayStateChanged(0, currentMusic);
        // When audio focus is lost or no song is set, observers are only told of the failure; no
        // retry, log or skip happens.
        if (!PlayManager.getInstance().isLostAudioFoucus() && currentMusic != null) {
            // An ad failure handled by the ad manager moves straight on to the next song.
            if (audioAdMgr.handlePlayError(errorCode)) {
                advanceTrack(true);
                return;
            }

            // Refusals for membership or vinyl login are not logged as play failures; every other
            // error is logged with endType 2.
            if (errorCode != PlayDelegate.ErrorCode.NOT_VIP_USER && errorCode != PlayDelegate.ErrorCode.NOT_CAR_VIP_USER && errorCode != PlayDelegate.ErrorCode.VINYL_NEED_LOGIN) {
                logInfo.endType = 2;
                logInfo.errorCode = errorCode.ordinal();
                logPlayEvent("playDelegate_Failed");
            }

            // A type 1 song that fails to decode is neither retried nor skipped; observers are
            // only told.
            if (errorCode == PlayDelegate.ErrorCode.DECODE_FAILE && currentMusic.getMusicType() == 1) {
                LogMgr.error("kuwolog", "TYPE_VINYL decode failed !!!!");
                MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                    @Override
                    public void call() {
                        ob.IPlayControlObserver_PlayFailed(errorCode, false);
                    }
                });
                return;
            }

            // Only decode, missing decoder, unknown and IO errors keep the retry count; other
            // errors set it to 3. After startPlay sets it to 0, a retryable error retries three
            // times, 0 to 1, 2, 3, and the fourth failure falls through.
            if (errorCode != PlayDelegate.ErrorCode.DECODE_FAILE && errorCode != PlayDelegate.ErrorCode.NO_DECODER && errorCode != PlayDelegate.ErrorCode.UNKNOWN && errorCode != PlayDelegate.ErrorCode.IO_ERROR) {
                retryCount = 3;
            }

            //播放失败重试
            if (retryCount < 3) {
                LogMgr.debug("PlayControlImpl", "play fail,retry times:" + retryCount);
                retryCount++;
                if (currentList != null && "电台".equals(currentList.getName())) {
                    // Retries call the proxy directly at position 0, bypassing the charge check
                    // and startPlay, so retryCount is not reset by them.
                    MainService.getPlayProxy().playMusicWithOptions(currentMusic, true, 0);
                } else {
                    MainService.getPlayProxy().playMusicWithOptions(currentMusic, false, 0);
                }
                LogMgr.debug("PlayControlImpl", "play music:" + currentMusic.name);
                return;
            }
            // Marks the failed song so that mode 0 in autoPlayNext does not replay it.
            currentMusic.downloaded = true;
            // Without forceStop the player stays on this song; network errors also set playStopped
            // so reconnecting resumes it.
            if (!forceStop) {
                if (errorCode == PlayDelegate.ErrorCode.NETWORK_ERROR || errorCode == PlayDelegate.ErrorCode.NO_NETWORK) {
                    playStopped = true;
                }

                MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                    @Override
                    public void call() {
                        ob.IPlayControlObserver_PlayFailed(errorCode, false);
                    }
                });

                return;
            }

            // With forceStop the failure is counted and the next song tried.
            failCount++;
            MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                @Override
                public void call() {
                    ob.IPlayControlObserver_PlayFailed(errorCode, false);
                }
            });

            // Skipping stops at 5 failures or once failures reach the list size: in a 3-song list
            // failCount 1 and 2 skip ahead, 3 stops.
            if (failCount < 5 && (currentList == null || currentList.size() > failCount)) {
                LogMgr.debug("PlayControlImpl", "play fail,next music");
                advanceTrack(true);
            } else {
                LogMgr.debug("PlayControlImpl", "play fail num >= 5, stopplay");
                playStopped = true;
            }
        } else {
            MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                @Override
                public void call() {
                    ob.IPlayControlObserver_PlayFailed(errorCode, false);
                }
            });
        }
    }

    final void onInitReady() {
    }

    void onAppActive() {
    }

    @Override
    public void onCacheFinished(String filePath, Music curMusic) {
        if (currentMusic != null && !TextUtils.isEmpty(filePath) && filePath.indexOf(DirUtils.getDirectory(2)) == 0 && currentMusic.equals(curMusic)) {
            currentMusic.filePath = filePath;
            ModMgr.getLocalMgr().addLocalMusic(currentMusic);
        }
    }

    @Override
    public void onPlayStop(boolean isNext, String session) {
        PlayManager.getInstance().notifyAudioMgrPlayState(false);
        if (!audioAdMgr.handlePlayFinished(isNext)) {
            PlayManager.getInstance().setPlayByUser(false);
            logInfo.endType = 0;
            logPlayEvent("PlayDelegate_Stop");
        }
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.IPlayControlObserver_PlayStop(isNext);
            }
        });
        CarBoardDataStream.postMusicState(PlayProxy.Status.STOP);
        //播放回调语音播报
        AutoVoiceController.onPlayStateChanged(0, currentMusic);
        // isNext marks a natural end, which leads on to the next song through advanceTrack; other
        // stops stay put.
        if (isNext) {
            if (currentMusic != null) {
                // Clears the quality choice made by setQuality, so startPlay does not recompute
                // quality for this song next time.
                currentMusic.selected = false;
            }
            advanceTrack(false);
        }
    }

    @Override
    public void onFFTDataReceive(float[] afft, float[] fft) {

        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.IPlayControlObserver_FFTDataReceive(afft, fft);
            }
        });
    }

    /**
     * Clears the song and its block and delay stats; endType, errorCode, startTime, reportProgress
     * and reported are overwritten by later calls instead.
     */
    void resetLogInfo() {
        logInfo.music = null;
        logInfo.musicList = null;
        logInfo.blockCount = 0;
        logInfo.blockTime = 0;
        logInfo.delay = 0;
    }

    @Override
    public void IConfigMgrObserver_ItemChanged(String key, String name) {

    }

    @Override
    public void IConfigMgrObserver_UpdateFinish(boolean ret) {

    }

    @Override
    public void IListObserver_changeName(String oldName, String newName) {
    }

    @Override
    public void IListObserver_deleteList(String listName) {
        // Deleting the playing list stops playback and clears the current list.
        if (currentList != null) {
            if (currentList.getName().equals(listName)) {
                clearCurrentList();
            }
        }
    }

    @Override
    public void IListObserver_initComplete() {

        // A stored login session means an automatic login will follow; restoring state waits for
        // it.
        if (!TextUtils.isEmpty(ConfMgr.getStringValue("", "login_sid", ""))) {
            autoLogin = true;
        }

        LogMgr.error("艾迦号", "kuwolog IListObserver_initComplete isAutoLogin:" + autoLogin);

        // Without a pending automatic login, the saved play state is restored at once.
        if (!autoLogin) {
            loadInitData();
        }
    }

    @Override
    public void IListObserver_insertList(String listName) {
    }

    @Override
    public void IListObserver_insertOverflow(String listName) {
    }

    @Override
    public void IListObserver_loadComplete() {

        LogMgr.error("艾迦号", "kuwolog IListObserver_loadComplete" + " isAutoLogin:" + autoLogin);

        // With a pending automatic login, restoring runs once login is no longer pending, and only
        // if no list was restored meanwhile; clearing autoLogin makes this happen at most once.
        if (autoLogin && ModMgr.getUserInfoMgr().getLoginStatus() != UserInfo.LOGIN_STATE_PENDING) {
            autoLogin = false;
            if (currentList == null || currentList.isEmptyList()) {
                LogMgr.error("艾迦号", "kuwolog IListObserver_loadComplete load data");
                loadInitData();
            }
        }
    }

    @Override
    public void IListObserver_startLoad() {
    }

    @Override
    public void IListObserver_updateMusic(String listName, List localList, List hideList) {
        if (currentList != null && currentList.getName().equals(listName)) {
            // Indexes may have shifted, so a shuffled order for mode 3 is dropped and rebuilt on
            // the next random pick.
            if (playMode == 3) {
                clearRandomOrder();
            }


            if (currentMusic != null) {
                // The song is looked up as the same entry first, then as an equivalent one; if
                // found, the list's own entry and its index are adopted.
                int newIndex = currentList.indexOfMusic(currentMusic);
                if (newIndex == -1) {
                    newIndex = currentList.indexOfSameMusic(currentMusic);
                }

                if (newIndex != -1) {
                    currentMusic = currentList.get(newIndex);
                    playIndex = newIndex;
                } else {
                    int oldIndex = -1;
                    try {
                        // The song is searched in localList; a failure to search is caught and
                        // counts as not found.
                        oldIndex = localList.indexOf(currentMusic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The current song left the list, so playback stops and a replacement is
                    // chosen: none for an empty list, a random song in mode 3 outside radio, else
                    // another index.
                    if (oldIndex != -1) {
                        stopPlay();
                        LogMgr.debug("PlayControlImpl", "List change stop");
                        if (currentList.isEmptyList()) {
                            clearCurrentList();
                        } else if (!"电台".equals(currentList.getName()) && playMode == 3) {
                            playRandomNext();
                        } else {
                            // The new index is playIndex minus the song's index in localList,
                            // wrapping to 0 when not below the size: playIndex 5 and oldIndex 2
                            // give 3.
                            int newposition = playIndex - oldIndex;
                            playIndex = newposition < currentList.size() ? newposition : 0;
                            loadCurrentMusic();
                            playListAt(currentList, playIndex);
                        }
                    } else {
                        // When the song is in neither list, nothing changes.
                        LogMgr.error("PlayControlImpl", "List change,current music missed,next music can't be find!");
                    }
                }
            }
        }
    }

    @Override
    public void IUserInfoMgrObserver_OnLogin(boolean isAutoLogin, String name, String userinfo) {
        // The native layer is initialised with user id, device id and OS release on each login;
        // the result is only logged.
        int initResult = JniManager.kwInit(String.valueOf(ModMgr.getUserInfoMgr().getUserInfo().getUid()), DeviceUtils.getDeviceId(), Build.VERSION.RELEASE, "kwcm", "");
        LogMgr.debug("艾迦号", "kuwolog IUserInfoMgrObserver_OnLogin isAutoLogin:" + autoLogin + ",,result:" + isAutoLogin + ",,init:" + initResult);
        // An automatic login that arrives without a deferred restore clears a playing
        // user-specific list.
        if (!autoLogin && currentList != null) {
            if (isAutoLogin && ListType.USER_LIST_TYPES.contains(currentList.getType())) {
                clearCurrentList();
            }
        }
        // A manual login while a restore is still deferred runs the restore now.
        if (autoLogin && !isAutoLogin) {
            autoLogin = false;
            loadInitData();
        }
        VinylCollectImpl.getInstance().init();
        // Forwards to the one external observer set by addUserInfoObserver, which replaces any
        // earlier one.
        if (userInfoObserver != null) {
            userInfoObserver.IUserInfoMgrObserver_OnLogin(isAutoLogin, name, userinfo);
        } else {
            LogMgr.debug("kuwolog", "kuwolog OnLogin iUserInfoMgrObserver null");
        }
    }

    @Override
    public void IUserInfoMgrObserver_OnLogout(boolean isAutoLogout, String sid, int source) {
        LogMgr.debug("kuwolog", "logout kwunInit!!!!! = ");
        // Undoes the native init for the current user on each logout.
        JniManager.kwunInit(String.valueOf(ModMgr.getUserInfoMgr().getUserInfo().getUid()), DeviceUtils.getDeviceId(), Build.VERSION.RELEASE);
        if (currentList != null) {
            // An automatic logout clears a playing user-specific list; a manual one keeps it.
            if (isAutoLogout && ListType.USER_LIST_TYPES.contains(currentList.getType())) {
                clearCurrentList();
            }
        }
        if (userInfoObserver != null) {
            userInfoObserver.IUserInfoMgrObserver_OnLogout(isAutoLogout, sid, source);
        } else {
            LogMgr.debug("kuwolog", "kuwolog OnLogout iUserInfoMgrObserver null");
        }
    }

    @Override
    public void IUserInfoMgrObserver_OnReg(boolean isAutoLogin, String name, String userinfo) {

    }

    @Override
    public void IUserInfoMgrObserver_OnSendRegSms(boolean isSuccess, String phoneNum, String detail) {

    }

    @Override
    public void IUserInfoMgrObserver_OnUserStatusChange(boolean arg0, String errorMsg) {
        if (userInfoObserver != null) {
            userInfoObserver.IUserInfoMgrObserver_OnUserStatusChange(arg0, errorMsg);
        }
    }

    @Override
    public void init() {
        // release unregisters the same four registrations; the app observer goes in as a separate
        // object.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LIST, this);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_APP, appObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_USERINFO, this);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_CONF, this);
    }

    @Override
    public boolean playMusic(Music nextMusic, int currentPosition) {
        PlayManager.getInstance().isPauseFaild = false;
        if (nextMusic == null) {
            return false;
        }
        // While the ad manager locks playback, no song can be started this way.
        if(ModMgr.getAudioAdMgr().isPlayLocked()){
            return false;
        }
        skipCount = 0;
        failCount = 0;
        playStopped = false;
        logInfo.endType = 1;
        logPlayEvent("playNow");

        // 如果position设定为-1，表示从歌曲开头播放
        if (currentPosition > -1) {
            currentDuration = nextMusic.duration;
            playProgress = currentPosition;
        }
        if (nextMusic != currentMusic && currentPosition < 0) {
            currentDuration = 0;
            playProgress = 0;
        }
        // playWithCharge returns true on every path, so the bookkeeping below always runs, even
        // when the charge check later refuses the song.
        boolean  status = playWithCharge(nextMusic, true);
        //点歌成功后记录播放的列表
        if(status){
            currentDuration = 0;
            playProgress = 0;
            currentMusic = nextMusic;
            logInfo.music = nextMusic;
            logInfo.musicList = currentList;
            logInfo.startTime = System.currentTimeMillis();
            MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                @Override
                public void call() {
                    ob.IPlayControlObserver_Play(currentMusic);
                }
            });
        }
        return status;
    }

    /**
     * 先检查歌曲是否需要付费，免费歌曲在检查回调中开始播放
     * @param nextMusic
     * @param retryPlayVipSong 付费歌曲是否自动跳到其他歌曲
     * @return
     */
    boolean playWithCharge(Music nextMusic, boolean retryPlayVipSong) {
        // A type 1 song has the vinyl effect closed through the presenter; any other song has the
        // current audio effect applied again.
        final CarSoundEffectSettingPresenter carSoundEffectSettingPresenter = new CarSoundEffectSettingPresenter(MainActivity.getInstance());
        ConfMgr.getIntValue("appconfig", "key_sound_effect_vinyl", 0);
        if (1 == nextMusic.getMusicType()) {
            carSoundEffectSettingPresenter.closeVinylSound();
        } else {
            ModMgr.getAudioEffectMgr().setAudioEffect(ModMgr.getAudioEffectMgr().getAudioEffect());
        }

        //播放则需要判断是否需要付费的
        List<Music> list = new ArrayList<>();
        list.add(nextMusic);

        // Playback stops before the check, so a refused song leaves the player stopped.
        stopPlay();
        MusicChargeManager.getInstance().checkPlayCharge(list, 0, new MusicChargeListener() {
            // The anonymous listener gets its settings through setFlags: retryVip is the caller's
            // retryPlayVipSong and preCheck is playingPrevious at call time.
            private boolean retryVip;
            private boolean preCheck;

            public MusicChargeListener setFlags(boolean retryVip, boolean preCheck) {
                this.retryVip = retryVip;
                this.preCheck = preCheck;
                return this;
            }

            @Override
            public void onChargeStatus(final Music music, MusicChargeStatus chargeStatus, String message) {
                // move marks refusals that may be skipped automatically; Fail and VinylNeedLogin
                // set it false, so they are never skipped.
                boolean move = true;

                PlayDelegate.ErrorCode errorCode1 = PlayDelegate.ErrorCode.SUCCESS;
                switch (chargeStatus) {
                    case Free:
                        //免费就播
                        checkVinylAndPlay(music);
                        errorCode1 = PlayDelegate.ErrorCode.SUCCESS;
                        break;

                    case VIP:
                        errorCode1 = PlayDelegate.ErrorCode.NOT_VIP_USER;
                        move = true;
                        break;
                    case Song:
                        errorCode1 = PlayDelegate.ErrorCode.SONG;
                        move = true;
                        break;
                    case Album:
                        errorCode1 = PlayDelegate.ErrorCode.ALBUM;
                        move = true;
                        break;
                    case CarVip:
                        errorCode1 = PlayDelegate.ErrorCode.NOT_CAR_VIP_USER;
                        move = true;
                        break;
                    case Fail:
                        errorCode1 = PlayDelegate.ErrorCode.Check_Fail;
                        move = false;
                        break;
                    case VinylNeedLogin:
                        errorCode1 = PlayDelegate.ErrorCode.VINYL_NEED_LOGIN;
                        move = false;
                        break;
                }
                final PlayDelegate.ErrorCode finalErrorCode = errorCode1;
                if (errorCode1 != PlayDelegate.ErrorCode.SUCCESS) {
                    // With retry enabled, refusals with move set are skipped automatically. A
                    // backward move continues backward via playPre. Otherwise mode 0 goes
                    // forward via playNext(true), since autoPlayNext would replay the same index, and
                    // other modes use autoPlayNext. After 10 skips in a row the counter resets and
                    // observers get a final skip and a pause.
                    if (retryVip && move) {
                        Log.e("kuwolog", "retryPlayVipTimes:" + vipRetryCount);
                        if (vipRetryCount < 10 ) {
                            MessageManager.getInstance().sendNow(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                                @Override
                                public void call() {
                                    ob.IPlayControlObserver_SkipMusic(music, finalErrorCode, false);
                                }
                            });
                            vipRetryCount++;
                            if (preCheck) {
                                playPre(true);
                            } else {
                                if (playMode == 0 && !"电台".equals(currentList.getName())) {
                                    PlayControlImpl.this.playNext(true);
                                } else {
                                    autoPlayNext();
                                }

                            }
                            LogMgr.debug("PlayControlImpl", "skip vip autoPlay pre:" + preCheck);
                        } else {
                            vipRetryCount = 0;
                            MessageManager.getInstance().sendNow(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                                @Override
                                public void call() {
                                    ob.IPlayControlObserver_SkipMusic(music, finalErrorCode, true);
                                }
                            });
                            MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                                @Override
                                public void call() {
                                    ob.IPlayControlObserver_Pause();
                                }
                            });
                        }
                        return;
                    }
                    // Without an automatic skip, the failure is reported on the main thread.
                    // Membership and vinyl login refusals broadcast a stop and pass forceStop
                    // false, so the song stays; other refusals pass true, so onPlayFailed counts
                    // them and moves on.
                    MessageManager.getInstance().postNowMain(new Runner() {

                        @Override
                        public void call() {
                            boolean isStillShowDialog = true;
                            if (finalErrorCode == PlayDelegate.ErrorCode.NOT_VIP_USER || finalErrorCode == PlayDelegate.ErrorCode.NOT_CAR_VIP_USER||finalErrorCode == PlayDelegate.ErrorCode.VINYL_NEED_LOGIN) {
                                KwCarPlay.sendPlayerStatusBroadcast(App.getInstance(), PlayProxy.Status.STOP.ordinal(), ModMgr.getPlayControl().getCurrentMusic());
                                isStillShowDialog = false;

                            }
                            onPlayFailed(finalErrorCode, isStillShowDialog);
                        }
                    });


                }
                Log.d("PlayControlImpl", "music: " + music.name + " status: " + chargeStatus + " message: " + message);

            }
        }.setFlags(retryPlayVipSong, playingPrevious));
        // Cleared after its value is handed to the listener, so only the request started by
        // playPre carries it.
        playingPrevious = false;
        return true;
    }

    @Override
    public boolean setCurrentList(MusicList list) {
        userSwitched = true;
        stopPlay();
        currentList = list;
        KwCarPlay.setNowPlayingListLoadComplete(true);
        currentMusic = null;
        playIndex = -1;

        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.IPlayControlObserver_ChangeCurList();
            }
        });
        return true;
    }

    @Override
    public boolean playListAt(MusicList list, int position) {
        return playListWithOptions(list, position, false);
    }

    @Override
    public boolean playListFrom(MusicList list, int position, int curPos, final boolean autoPlay) {
        PlayManager.getInstance().isPauseFaild = false;
        if (list == null) {
            return false;
        }
        if(ModMgr.getAudioAdMgr().isPlayLocked()){
            return false;
        }
        // getSkipOffset is scaled by 1000 to compare with the play position from getCurrentPos. An
        // offset of 5 gives 5000, and the toast shows 5; skipping is refused until then while an
        // ad plays.
        int seconds = audioAdMgr.getCurrentSkipoffset() * 1000;
        if (audioAdMgr.isAudioAdPlaying() && getCurrentPos() < seconds) {
            ToastUtil.showDefault("广告时间，" + (seconds / 1000) + "秒后可跳过");
            return false;
        }

        // A random start in mode 3: the new list is adopted with a fresh shuffle and
        // playRandomTrack picks the index.
        if (position == -1 && playMode == 3) {
            audioAdMgr.onTrySkip();
            clearRandomOrder();
            currentList = list;
            KwCarPlay.setNowPlayingListLoadComplete(true);
            MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                @Override
                public void call() {
                    ob.IPlayControlObserver_ChangeCurList();
                }
            });
            playRandomTrack(autoPlay);
            return true;
        }
        // An index outside the list is refused before any state changes.
        if (position >= list.size() || position < 0) {
            return false;
        }

        audioAdMgr.onTrySkip();
        // A different list replaces the current one; the shuffle is dropped only in mode 3.
        if (!list.equals(currentList)) {
            if (playMode == 3) {
                clearRandomOrder();
            }
            currentList = list;
            KwCarPlay.setNowPlayingListLoadComplete(true);
            MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                @Override
                public void call() {
                    ob.IPlayControlObserver_ChangeCurList();
                }
            });
        }


        //播放歌曲被弃掉的条件置空
        skipCount = 0;
        failCount = 0;
        playStopped = false;
        logInfo.endType = 1;
        logPlayEvent("playNow");
        final Music music = list.get(position);
        // 如果position设定为-1，表示从歌曲开头播放
        if (curPos > -1) {
            currentDuration = music.duration;
            playProgress = curPos;
        }
        // A negative curPos on a different song starts it from 0.
        if (music != currentMusic && curPos < 0) {
            currentDuration = 0;
            playProgress = 0;
        }
        boolean  status = playWithCharge(music, autoPlay);
        //点歌成功后记录播放的列表
        if(status){
            currentDuration = 0;
            playProgress = 0;
            currentMusic = music;
            logInfo.music = music;
            logInfo.musicList = currentList;
            logInfo.startTime = System.currentTimeMillis();
            // playIndex is updated only after playWithCharge returns, so a charge callback running
            // inside that call still sees the old index.
            playIndex = position;
            MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                @Override
                public void call() {
                    loadingFile = false;
                    ob.IPlayControlObserver_Play(currentMusic);
                }
            });
        }

        return status;
    }

    /**
     * 播放指定的歌曲列表
     *
     * @param list
     * @param position
     * @param autoPlay
     * @return
     */
    @Override
    public boolean playListWithOptions(MusicList list, int position, final boolean autoPlay) {
        if (list == null) {
            return false;
        }
        int curPos = 0;
        return playListFrom(list, position, curPos, autoPlay);

    }


    @Override
    public boolean playNext(final boolean periousSong) {
        if (!initialized)
            return false;

        if (currentList == null || currentList.size() == 0) {
            ToastUtil.showDefault("当前无歌曲播放");
            return false;
        }

        if (playMode == 3 && !"电台".equals(currentList.getName())) {

            playRandomTrack(periousSong);
        } else {
            int position = 0;
            int curPlayIndex = getPlayIndex();

            if (curPlayIndex > -1 && curPlayIndex < currentList.size()) {
                if (curPlayIndex == currentList.size() - 1) {
                    position = 0;
                } else {
                    curPlayIndex++;
                    position = curPlayIndex;
                }

                playListWithOptions(currentList, position, periousSong);
            }
        }

        return true;
    }


    @Override
    public void release() {
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LIST, this);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_APP, appObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_USERINFO, this);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_CONF, this);
        ShakeShuffleSensor.getInstance().setOnShakeListener(null);
        savePlayState(true);
    }

    @Override
    public boolean restartAt(int position) {
        restartAtPosition = true;
        playProgress = position;
        if (currentMusic != null)
            return playWithCharge(currentMusic, false);

        return playListAt(currentList, playIndex);
    }

    @Override
    public boolean playPre(final boolean periousSong) {
        if (!initialized)
            return false;
        if (currentList == null || currentList.size() == 0) {
            ToastUtil.showDefault("当前无歌曲播放");
            return false;
        }

        if ("电台".equals(currentList.getName())) {
            playNext(periousSong);
            return true;
        }

        // Marks this as a backward move. playWithCharge hands the flag to its charge listener, so
        // a refused paid song keeps skipping backward through playPre instead of forward.
        playingPrevious = true;

        if (playMode == 3 && !"电台".equals(currentList.getName())) {
            playRandomTrack(periousSong);
        } else {
            int curPlayIndex = getPlayIndex();
            int position = 0;

            if (curPlayIndex > -1 && curPlayIndex < currentList.size()) {
                if (curPlayIndex == 0) {
                    position = currentList.size();
                } else {
                    position = curPlayIndex;
                }

                position--;
                playListWithOptions(currentList, position, periousSong);
            }
        }

        return true;
    }

    @Override
    public int getPlayIndex() {
        return playIndex;
    }


    @Override
    public void seek(int position) {
        if (!initialized)
            return;
        MainService.getPlayProxy().seekTo(position);
    }

    @Override
    public void setMute(boolean mute) {
        if (!initialized)
            return;
        MainService.getPlayProxy().setMute2(mute);
    }

    @Override
    public MusicList getCurrentList() {
        return currentList;
    }

    // 生成打乱顺序的随机播放序列
    void initRandomOrder(int size) {
        if (size == 0)
            return;
        randomOrder = new int[size];
        randomPos = 0;
        for (int i = 0; i < size; i++)
            randomOrder[i] = i;

        for (int i = 0; i < size; i++) {
            int pos = nextRandom(size);
            int tmp = randomOrder[i];
            randomOrder[i] = randomOrder[pos];
            randomOrder[pos] = tmp;
        }
    }

    @Override
    public void savePlayState(boolean save) {
        final long curTime = System.currentTimeMillis();

        if (!dataLoaded)
            return;

        if (!save && curTime - lastSaveTime < 1000) {
            return;
        }

        LogMgr.debug("PlayControlImpl", "kuwolog saveData:" + save);

        lastSaveTime = curTime;

        String ex = "";
        if (currentList != null && !TextUtils.isEmpty(currentList.getName())) {
            ConfMgr.setStringValue("PlayControl", "CurListName", currentList.getName(), false);
            // A list without a selected song is saved with index -1 and zero progress.
            if (playIndex == -1 || currentMusic == null) {
                ConfMgr.setIntValue("PlayControl", "CurMusicQuality", 0, false);
                ConfMgr.setLongValue("PlayControl", "CurMusicPos", -1L, false);
                ConfMgr.setLongValue("PlayControl", "CurDuration", 0L, false);
                ConfMgr.setLongValue("PlayControl", "CurProgress", 0L, false);
                ex = "kuwolog saveData curMusicProgress Err(0)";
            } else {
                ConfMgr.setIntValue("PlayControl", "CurMusicQuality", currentMusic.type, false);
                ConfMgr.setLongValue("PlayControl", "CurMusicPos", (long) playIndex, false);
                ConfMgr.setLongValue("PlayControl", "CurDuration", (long) currentDuration, false);
                ConfMgr.setLongValue("PlayControl", "CurProgress", (long) playProgress, false);
                ex = "kuwolog saveData curMusicProgress:" + ConfMgr.getLongValue("PlayControl", "CurProgress", 0L);
            }
        } else {
            ConfMgr.setIntValue("PlayControl", "CurMusicQuality", 0, false);
            ConfMgr.setStringValue("PlayControl", "CurListName", "", false);
            ConfMgr.setLongValue("PlayControl", "CurMusicPos", -1L, false);
            ConfMgr.setLongValue("PlayControl", "CurDuration", 0L, false);
            ConfMgr.setLongValue("PlayControl", "CurProgress", 0L, false);
            ex = "kuwolog saveData curMusicProgress Err(noCurPlayList)";
        }

        LogMgr.debug("PlayControlImpl", ex);
        // The play mode is saved on every path.
        ConfMgr.setLongValue("PlayControl", "PlayMode_v2", (long) playMode, false);
    }

    @Override
    public void setPlayMode(int playMode) {
        if (this.playMode != playMode) {
            this.playMode = playMode;
            clearRandomOrder();
            KwCarPlay.sendPlayerModeBroadcast(App.getInstance(), this.playMode);
            MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                @Override
                public void call() {
                    ob.IPlayControlObserver_ChangePlayMode(PlayControlImpl.this.playMode);
                }
            });
        }

    }

    @Override
    public Music getCurrentMusic() {
        if (audioAdMgr.getAdMusic() != null) {
            return audioAdMgr.getAdMusic();
        }
        return currentMusic;
    }

    @Override
    public void onVolumeChanged(final int volumn) {
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.IPlayControlObserver_SetVolumn(volumn);
            }
        });

    }

    @Override
    public void setPausedByUser(boolean paused) {
        this.pausedByUser = paused;
    }

    @Override
    public int getPlayMode() {
        return playMode;
    }

    Random random = null;

    /**
     * Plays the next slot of the shuffled order, rebuilding it once exhausted: an order of [2, 0,
     * 1] plays index 2, then 0, then 1, then shuffles again.
     */
    void playRandomTrack(final boolean periousSong) {

        if (currentList == null || currentList.size() == 0) {
            LogMgr.debug("PlayControlImpl", "randPlayCurList,curlist == 0");
        }

        if (randomOrder == null || randomPos >= randomOrder.length) {
            initRandomOrder(currentList.size());
        }
        if (randomOrder == null)
            return;
        if (randomPos >= randomOrder.length)
            return;
        // A negative entry stops here without advancing.
        if (randomOrder[randomPos] < 0)
            return;
        playListWithOptions(currentList, randomOrder[randomPos], periousSong);
        // The slot advances after the request, so prefetchNext, which runs later from onRealPlay,
        // sees the slot that plays next.
        randomPos++;
    }

    @Override
    public void pausePlay() {
        if (!initialized)
            return;
        MainService.getPlayProxy().pause();
    }

    @Override
    public void onPreStart(final boolean isAutoPlay) {
        lastMusic = getCurrentMusic();
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {

            @Override
            public void call() {
                ob.IPlayControlObserver_PreSart(currentMusic, isAutoPlay);
            }
        });
    }

    @Override
    public int getDuration() {
        if (!initialized)
            return 0;
        return getStatus() == PlayProxy.Status.INIT && currentMusic != null ? currentDuration : MainService.getPlayProxy().getDuration();
    }

    @Override
    public PlayProxy.Status getStatus() {
        if (!initialized)
            return PlayProxy.Status.INIT;
        return MainService.getPlayProxy().getStatus();
    }

    boolean loadingFile = true;

    /**
     * Hands a song to the play proxy: resets quality and retry state, starts at 0 or at
     * playProgress, and returns true unless the proxy reports TOOFAST or NOCOPYRIGHT.
     */
    boolean startPlay(final Music nextMusic) {
        lastPlayTime = System.currentTimeMillis();
        loadingFile = true;
        // 10秒后仍未开始播放则提示
        MessageManager.getInstance().postDelayed(10 * 1000, new Runner() {

            @Override
            public void call() {
                if (loadingFile) {
                    ToastUtil.show("歌曲文件较大，请耐心等待");
                }

            }
        });
        PlayManager.getInstance().isPauseFaild = false;
        if (nextMusic == null)
            return false;


        // The previous song's quality and selection survive only when the same object plays again.
        if (currentMusic != null) {
            if (currentMusic == nextMusic) {
                currentMusic.type = nextMusic.type;
                currentMusic.selected = nextMusic.selected;
            } else {
                currentMusic.type = 0;
                currentMusic.selected = false;
            }
        }
        //如果music中音质没设置,调用QualityUtils进行设置
        if (nextMusic.type == 0 || nextMusic.selected) {
            nextMusic.type = QualityUtils.getMusicNowPlayingQuality(nextMusic);
        }

        // Online songs are raised to at least the Q_PERFECT quality level.
        if (nextMusic.isFromOnlineSource() && nextMusic.type < DownloadProxy.Quality.Q_PERFECT.ordinal()) {
            nextMusic.type = DownloadProxy.Quality.Q_PERFECT.ordinal();
        }
        // A fresh start allows up to three retries in onPlayFailed and lets mode 0 replay the
        // song.
        retryCount = 0;
        nextMusic.downloaded = false;

        PlayProxy.ErrorCode errorCode;


        PlayProxy.Status status = getStatus();

        if (currentList != null && "电台".equals(currentList.getName())) {
            // Resumes at playProgress when the player has not started yet (INIT) or restartAt
            // asked for it; otherwise the song starts at 0.
            if (status != PlayProxy.Status.INIT && !restartAtPosition) {
                errorCode = MainService.getPlayProxy().playMusicWithOptions(nextMusic, true, 0);
            } else {
                errorCode = MainService.getPlayProxy().playMusicWithOptions(nextMusic, true, playProgress);
            }
        } else {
            if (status != PlayProxy.Status.INIT && !restartAtPosition) {
                errorCode = MainService.getPlayProxy().playMusicWithOptions(nextMusic, false, 0);
            } else {

                errorCode = MainService.getPlayProxy().playMusicWithOptions(nextMusic, false, playProgress);
            }
        }

        // One-shot: the next start goes back to the INIT-or-restart rule.
        restartAtPosition = false;
        LogMgr.debug("PlayControlImpl", "play music:" + nextMusic.name + " path:" + nextMusic.filePath);
        cancelPrefetch();

        // Every other error code counts as started, and an ad is fetched for the song.
        if (errorCode != PlayProxy.ErrorCode.TOOFAST) {

            if (errorCode != PlayProxy.ErrorCode.NOCOPYRIGHT) {

                audioAdMgr.preGetAd(nextMusic);
                return true;
            }

            LogMgr.error("PlayControlImpl", "play no copyright");
        } else {
            LogMgr.error("PlayControlImpl", "play click too fast");
        }
        return false;
    }

    @Override
    public void stopPlay() {
        KwCarPlay.sendPlayerStatusBroadcast(App.getInstance(), PlayProxy.Status.STOP.ordinal(), currentMusic);
        if (!initialized)
            return;
        audioAdMgr.handlePlayFinished(false);
        MainService.getPlayProxy().stop();
    }

    @Override
    public void onMuteChanged(final boolean mute) {
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.IPlayControlObserver_SetMute(mute);
            }
        });
    }

    private long lastPlayTime;

    @Override
    public boolean continuePlay() {
        PlayManager.getInstance().isPauseFaild = false;
        if (!initialized)
            return false;

        if (currentMusic == null) {
            ToastUtil.showDefault("当前无歌曲播放");
            return false;
        }

        if (getStatus() == PlayProxy.Status.PAUSE) {
            return MainService.getPlayProxy().resume();
        } else if (getStatus() == PlayProxy.Status.INIT || getStatus() == PlayProxy.Status.STOP) {
            return playListFrom(currentList, playIndex, playProgress, true);
        }


        return getStatus() == PlayProxy.Status.PLAYING || getStatus() == PlayProxy.Status.BUFFERING;
    }

    @Override
    public boolean hasNext() {
        return playNext(false);
    }

    @Override
    public boolean hasPrevious() {
        // Moves to the previous song through playPre(false) and returns its result.
        return playPre(false);
    }

    @Override
    public int getCurrentPos() {
        if (!initialized)
            return 0;
        return getStatus() == PlayProxy.Status.INIT && currentMusic != null ? playProgress : MainService.getPlayProxy().getCurrentPosition();
    }

    @Override
    public int getBufferPos() {
        if (!initialized)
            return 0;
        return MainService.getPlayProxy().getBufferPosition();
    }

    @Override
    public boolean isMute() {
        if (!initialized)
            return false;
        return MainService.getPlayProxy().isMute2();
    }

    @Override
    public boolean isInitDataLoaded() {
        return dataLoaded;
    }

    @Override
    public void onShake(int dir) {
        LogMgr.debug("PlayControlImpl", "shake ");
        if (getStatus() == PlayProxy.Status.PLAYING) {
            playNext(true);
        }
    }

    @Override
    public void autoPlayNext() {
        if (currentList == null || currentList.size() == 0) {
            LogMgr.error("PlayControlImpl", "autoPlayNext current list error");
            return;
        }

        // 自动切歌不改变失败计数
        int keepFailCount = failCount;
        // The radio list stops after its last song instead of wrapping.
        if ("电台".equals(currentList.getName())) {
            int position = getPlayIndex();
            if (position < 0 || position >= currentList.size() - 1) {
                return;
            }
            playListWithOptions(currentList, position + 1, true);
        } else if (playMode == 0) {
            if (!currentMusic.downloaded) {
                this.currentDuration = 0;
                playProgress = 0;
                playListWithOptions(currentList, playIndex, true);
            }
        } else if (playMode == 1) {
            // Mode 1 moves forward; after the last song it selects the first one, saves, tells
            // observers it is ready and stops without playing.
            int position = getPlayIndex();
            if (position > -1 && position < currentList.size() - 1) {
                playListWithOptions(currentList, position + 1, true);
            } else {
                if (position == currentList.size() - 1 && currentList.size() != 0) {
                    currentMusic = currentList.get(0);
                    locateCurrentIndex();
                    playProgress = 0;
                    currentDuration = 0;
                    savePlayState(true);
                    MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                        @Override
                        public void call() {
                            ob.IPlayControlObserver_ReadyPlay(currentMusic);
                        }
                    });
                    stopPlay();
                }
            }
        } else if (playMode == 2) {
            // Mode 2 wraps: in a list of 5, index 4 goes to 0.
            int position = getPlayIndex();
            int curPlayIndex = 0;
            if (position > -1 && position < currentList.size()) {
                if (position != currentList.size() - 1) {
                    curPlayIndex = position + 1;
                } else {
                    curPlayIndex = 0;
                }
                playListWithOptions(currentList, curPlayIndex, true);
            }
        } else if (playMode == 3) {
            playRandomTrack(true);
        }

        failCount = keepFailCount;
    }

    @Override
    public boolean isPausedByUser() {
        return pausedByUser;
    }

    /** The chosen quality is kept for play, and the current song starts again from the net at its position. */
    @Override
    public void setQuality(int quality) {
        // Setting selected makes startPlay recompute quality, and the song starts again at the
        // current position.
        ConfMgr.setIntValue("", "music_quality_when_play", quality, true);
        if (currentMusic != null) {
            currentMusic.selected = true;
            restartAt(getCurrentPos());
        }
    }

    /** A seek before the player exists: the song starts there when it is played. */
    @Override
    public void setSeekPosition(int position) {
        playProgress = position;
    }

    @Override
    public void exitRadio() {
        // Only the radio list is cleared; any other list stays.
        if (currentList != null && "电台".equals(currentList.getName())) {
            clearCurrentList();
        }
    }


    @Override
    public void clearCurrentList() {
        stopPlay();
        currentList = null;
        currentMusic = null;
        playIndex = -1;
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.IPlayControlObserver_ChangeCurList();
            }
        });
    }

    /**
     * Takes the song at playIndex, or clears song and index when the list is missing or the index
     * is out of range.
     */
    void loadCurrentMusic() {
        LogMgr.error("艾迦号", "curPlayList size: " + (currentList == null ? 0 : currentList.size()));
        if (currentList != null && playIndex < currentList.size() && playIndex > -1) {
            currentMusic = currentList.get(playIndex);
        } else {
            currentMusic = null;
            playIndex = -1;
        }
    }

    /**
     * Finds the current song's index in the list; a song not found is dropped, leaving index -1.
     */
    void locateCurrentIndex() {
        if (currentList != null) {
            playIndex = currentList.indexOfMusic(currentMusic);
            if (playIndex == -1) {
                currentMusic = null;
            }
        } else {
            currentMusic = null;
            playIndex = -1;
        }
    }

    /**
     * Calls cancelPrefetch only when an order existed, then drops it.
     */
    void clearRandomOrder() {
        if (randomOrder != null) {
            cancelPrefetch();
        }
        randomOrder = null;
    }

    // 预取下一首歌曲
    void prefetchNext() {
        Music next = null;
        if (playMode != 1 && (currentList == null || !"电台".equals(currentList.getName()))) {
            if (playMode == 2) {
                int position = getPlayIndex();
                if (position > -1 && position < currentList.size()) {
                    if (position < currentList.size() - 1) {
                        next = currentList.get(position + 1);
                    } else {
                        next = currentList.get(0);
                    }
                }
            } else if (playMode == 3) {
                if (randomOrder != null && randomPos < randomOrder.length
                        && randomOrder[randomPos] < currentList.size()) {
                    next = currentList.get(randomOrder[randomPos]);
                }
            }
        } else {
            int position = getPlayIndex();
            if (position > -1 && position < currentList.size() - 1 && currentList.size() > 1) {
                next = currentList.get(position + 1);
            }
        }

        // Songs with musicId 0 are not prefetched.
        if (next != null && next.musicId != 0) {
            MainService.getPlayProxy().setMusic(next);
            LogMgr.debug("PlayControlImpl", "prefetch music :" + next.name);
        }
    }

    void cancelPrefetch() {
        MainService.getPlayProxy().playNext();
    }

    void playRandomNext() {
        playRandomTrack(false);
    }

    /**
     * Restores mode, list, index, quality, duration and progress saved by savePlayState, then
     * marks data loaded and tells the listener. Type 1 songs keep the current playProgress instead
     * of the saved one.
     */
    void loadInitData() {
        int playMode = (int) ConfMgr.getLongValue("PlayControl", "PlayMode_v2", 2L);
        String curList = ConfMgr.getStringValue("PlayControl", "CurListName", "");
        LogMgr.info("升级", "kuwolog curlist:" + curList);

        this.playMode = playMode;
        KwCarPlay.sendPlayerModeBroadcast(App.getInstance(), playMode);
        if (!TextUtils.isEmpty(curList)) {
            currentList = ModMgr.getListMgr().getList(curList);
            KwCarPlay.setNowPlayingListLoadComplete(true);
            if (currentList == null) {
                // dataLoaded is set on every exit so savePlayState can save again, and the listener is
                // told even when nothing was restored.
                dataLoaded = true;
                if (initDataListener != null) {
                    initDataListener.OnLoadInitDataComplate();
                }
                LogMgr.error("艾迦号", "kuwolog loadInitData curPlayList null");
                return;
            }

            playIndex = (int) ConfMgr.getLongValue("PlayControl", "CurMusicPos", -1L);
            loadCurrentMusic();

            if (currentMusic == null) {
                dataLoaded = true;
                if (initDataListener != null) {
                    initDataListener.OnLoadInitDataComplate();
                }
                LogMgr.error("艾迦号", "kuwolog" +
                        " loadInitData curPlayMusic null");
                return;
            }

            currentMusic.type = ConfMgr.getIntValue("PlayControl", "CurMusicQuality", 0);
            currentDuration = (int) ConfMgr.getLongValue("PlayControl", "CurDuration", (long) currentDuration);
            if (currentMusic.getMusicType() != 1) {
                playProgress = (int) ConfMgr.getLongValue("PlayControl", "CurProgress", (long) playProgress);
            }
            LogMgr.error("艾迦号", "kuwolog loadInitData curMusicProgress:" + playProgress);
            MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                @Override
                public void call() {
                    ob.IPlayControlObserver_ReadyPlay(currentMusic);
                }
            });
        }
        dataLoaded = true;
        LogMgr.error("艾迦号", "kuwolog loadInitData finish");
        if (initDataListener != null) {
            initDataListener.OnLoadInitDataComplate();
        }

        // Broadcasts a stopped state with the restored song, or with none when no list was saved.
        KwCarPlay.sendPlayerStatusBroadcast(App.getInstance(), PlayProxy.Status.STOP.ordinal(), currentMusic);

    }

    /**
     * Stats for one played song: endType is 0 for a normal stop, 1 for a user switch, 2 for a
     * failure; blockTime, blockStartTime, startTime and delay are in milliseconds from the system
     * clock.
     */
    public static class LogInfo {
        public Music music;
        public MusicList musicList;
        public int endType;
        public int errorCode;
        public int blockTime;
        public int blockCount;
        public long blockStartTime;
        public long startTime;
        public long delay;
        public int reportProgress;
        public boolean reported;
    }


}
