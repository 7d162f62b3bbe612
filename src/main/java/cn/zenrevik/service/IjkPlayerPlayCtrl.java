/*
 * Plays songs with android.media.MediaPlayer and reports to a PlayDelegate. play first stops the
 * previous song and resets the per-song state. A local file or content URI opens directly unless
 * the song is marked selected; anything else starts a downloader task (NetTask), whose start
 * callback opens the stream URL or the cached file and whose progress feeds the buffer and
 * preparing percentages. Player and task callbacks check that they belong to the current player or
 * task, so a replaced one's events are dropped. Status moves through INIT, BUFFERING, PLAYING,
 * PAUSE and STOP, and a pause asked for while preparing is honoured in onPrepared.
 */
package cn.zenrevik.service;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.CarSoundEffectManager;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;
import cn.zenrevik.mod.audioeffect.AudioEffectParam;
import cn.zenrevik.mod.audioeffect.EqualizerItem;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.service.kwplayer.IPlayCtrl;
import cn.zenrevik.service.kwplayer.PlayManager;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import com.prisanor.App;

/**
 * The song player, on android.media.MediaPlayer. A local file or content URI plays directly; any
 * other song becomes a PLAY task of the downloader, and the stream URL that the task resolves plays
 * while the task caches the file (download while listening). Its own work runs on the play thread;
 * the delegate hears about it on the main thread.
 */
public final class IjkPlayerPlayCtrl implements IPlayCtrl, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "IjkPlayerPlayCtrl";
    /**
     * Milliseconds between progress reports.
     */
    private static final int PROGRESS_INTERVAL = 500;

    /**
     * Lets post take a delegate call as a lambda.
     */
    private interface Call {
        void to(PlayDelegate delegate);
    }

    private ThreadMessageHandler threadHandler;
    private Handler mainHandler;
    private volatile PlayDelegate delegate;
    private MediaPlayer player;
    /**
     * INIT until the first song; BUFFERING while preparing or stalled; STOP after an end, an error
     * or a stop.
     */
    private volatile PlayProxy.Status status = PlayProxy.Status.INIT;
    /**
     * True only from onPrepared until releasePlayer; every call that needs a playing player checks
     * it.
     */
    private volatile boolean prepared;
    private String source;
    /**
     * Applied in onPrepared, and returned by getCurrentPos until then.
     */
    private int startPos;
    private int duration;
    /**
     * Only rises in onBufferingUpdate; the task's progress sets it from the bytes downloaded.
     */
    private int bufferPercent;
    /**
     * Follows bufferPercent until prepared, then 100.
     */
    private int preparingPercent;
    private NetTask netTask;
    /**
     * A network song: its buffer position is partial, and a failure with the network gone becomes
     * NO_NETWORK.
     */
    private boolean online;
    private int bitrate;
    private String format = "";
    /**
     * Bytes per millisecond since the task began, for the play log.
     */
    private int speed;
    /**
     * Volume and balance multiply per channel; 1 is full.
     */
    private float volumeLeft = 1f, volumeRight = 1f, balanceLeft = 1f, balanceRight = 1f;

    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private int effectType;
    /**
     * Millibels, any count, spread over the device's bands by bandLevel; null keeps the equalizer
     * off.
     */
    private short[] bandLevels;
    private short bassStrength, virtualizerStrength;
    private boolean sound3D;
    /**
     * With sound3D on, any set channel enables the virtualizer.
     */
    private final boolean[] channels3D = new boolean[PlayManager.CHANNEL_COUNT];

    /**
     * Reposts itself every PROGRESS_INTERVAL and ends by itself once unprepared or neither playing
     * nor buffering; pause, stop and completion also remove it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!prepared || (status != PlayProxy.Status.PLAYING && status != PlayProxy.Status.BUFFERING)) {
                return;
            }
            final int dur = getDuration(), pos = getCurrentPos(), buf = getBufferPos();
            post(d -> d.onProgress(dur, pos, buf));
            handler().postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public void setThreadHandler(ThreadMessageHandler threadHandler) {
        this.threadHandler = threadHandler;
    }

    public void setDelegate(PlayDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public PlayDelegate.ErrorCode play(Music music, boolean needFadePre, int offset) {
        // Ends the previous song quietly, cancelling its task and releasing its player.
        stop(false);
        begin(offset);
        // A selected song goes to the network even when its file exists.
        if (!music.selected && (KwFileUtils.isExist(music.filePath) || KwFileUtils.isLocalUri(music.filePath))) {
            // open only starts async preparation; a later failure arrives through onError.
            if (open(music.filePath)) {
                return PlayDelegate.ErrorCode.SUCCESS;
            }
            // An unreadable local file still has the stream when the song has an id.
            if (music.musicId <= 0) {
                status = PlayProxy.Status.STOP;
                return PlayDelegate.ErrorCode.IO_ERROR;
            }
        }
        if (!NetworkStateUtil.isAvaliable()) {
            status = PlayProxy.Status.STOP;
            return PlayDelegate.ErrorCode.NO_NETWORK;
        }
        online = true;
        status = PlayProxy.Status.BUFFERING;
        netTask = new NetTask();
        DownloadProxy.Quality[] qualities = DownloadProxy.Quality.values();
        // music.type indexes the Quality values, so type 2 picks values()[2]; 0 or an out-of-range
        // type falls back to Q_AUTO.
        DownloadProxy.Quality quality = music.type > 0 && music.type < qualities.length ? qualities[music.type] : DownloadProxy.Quality.Q_AUTO;
        // Download while listening keeps a free song in the song folder (it then joins local music);
        // otherwise the stream is only cached.
        boolean keep = music.isChargeFree() && ConfMgr.getBooleanValue("", "download_when_play_setting_enable",
                SettingsDefualtValueUtls.isDownloadWhenListen());
        // handler() is passed for the task's callbacks, the same handler the ticker runs on.
        netTask.id = MainService.getDownloadProxy().downloadMusic(music, keep ? DownloadProxy.DownType.SONG : DownloadProxy.DownType.PLAY,
                quality, netTask, handler());
        // A negative id means the downloader did not take the task.
        if (netTask.id < 0) {
            netTask = null;
            status = PlayProxy.Status.STOP;
            return PlayDelegate.ErrorCode.OTHERDOWNERR;
        }
        post(d -> d.onWaitForBuffering());
        return PlayDelegate.ErrorCode.SUCCESS;
    }

    /** The ad's file path is a file or a direct URL, played as it is. */
    @Override
    public PlayDelegate.ErrorCode playTencentAudioAd(Music music, int offset) {
        stop(false);
        begin(offset);
        // A path that is not an existing file is treated as a URL: online is set, and a failure
        // reports NETWORK_ERROR rather than FILENOTEXIST.
        online = !KwFileUtils.isExist(music.filePath);
        if (open(music.filePath)) {
            return PlayDelegate.ErrorCode.SUCCESS;
        }
        status = PlayProxy.Status.STOP;
        return online ? PlayDelegate.ErrorCode.NETWORK_ERROR : PlayDelegate.ErrorCode.FILENOTEXIST;
    }

    private void begin(int offset) {
        // A negative offset starts at 0.
        startPos = Math.max(offset, 0);
        duration = bufferPercent = preparingPercent = bitrate = speed = 0;
        online = false;
        format = "";
    }

    private boolean open(String path) {
        // Also releases the effects, so applyEffects below builds new ones on the new player's
        // session.
        releasePlayer();
        source = path;
        // "/music/a.mp3" gives "mp3"; a path without a dot, or with its only dot first, gives "".
        format = path.lastIndexOf('.') > 0 ? path.substring(path.lastIndexOf('.') + 1) : "";
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnBufferingUpdateListener(this);
            if (KwFileUtils.isLocalUri(path)) {
                player.setDataSource(App.getInstance(), Uri.parse(path));
            } else {
                player.setDataSource(path);
            }
            // Volume and effects were tied to the released player, so the new one gets them here.
            applyVolume();
            applyEffects();
            // A pause made while the task was resolving is kept, so onPrepared holds at the start
            // position.
            if (status != PlayProxy.Status.PAUSE) {
                status = PlayProxy.Status.BUFFERING;
            }
            player.prepareAsync();
            return true;
        } catch (Exception e) {
            LogMgr.warn(TAG, "open failed: " + path + " " + e);
            releasePlayer();
            return false;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Events of a player that open or releasePlayer has replaced are ignored.
        if (mp != player) {
            return;
        }
        prepared = true;
        preparingPercent = 100;
        duration = mp.getDuration();
        // Only a start inside the song is sought: startPos 300000 on a 240000 ms song plays from
        // 0.
        if (startPos > 0 && startPos < duration) {
            mp.seekTo(startPos);
        }
        // A pause asked for while preparing holds the song at its start position.
        if (status == PlayProxy.Status.PAUSE) {
            return;
        }
        mp.start();
        status = PlayProxy.Status.PLAYING;
        final long now = System.currentTimeMillis();
        post(d -> d.onRealPlay(now));
        // Removed first so only one ticker loop runs.
        handler().removeCallbacks(ticker);
        handler().post(ticker);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion before preparation is ignored.
        if (mp != player || !prepared) {
            return;
        }
        status = PlayProxy.Status.STOP;
        handler().removeCallbacks(ticker);
        // The source is captured now, so the delegate gets the path of the song that ended.
        final String session = source;
        post(d -> d.onPlayStop(true, session));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != player) {
            return true;
        }
        LogMgr.warn(TAG, "play error " + what + "/" + extra + ": " + source);
        // MEDIA_ERROR_IO maps to IO_ERROR, MALFORMED or UNSUPPORTED to DECODE_FAILE, and anything
        // else to UNKNOWN.
        PlayDelegate.ErrorCode code = extra == MediaPlayer.MEDIA_ERROR_IO ? PlayDelegate.ErrorCode.IO_ERROR
                : extra == MediaPlayer.MEDIA_ERROR_MALFORMED || extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED
                ? PlayDelegate.ErrorCode.DECODE_FAILE : PlayDelegate.ErrorCode.UNKNOWN;
        fail(code);
        // Returning true marks the error handled, so MediaPlayer does not call onCompletion as
        // well.
        return true;
    }

    /** With the network gone a song halts (and starts again when it returns); other failures move on. */
    private void fail(PlayDelegate.ErrorCode code) {
        cancelNetTask();
        releasePlayer();
        status = PlayProxy.Status.STOP;
        // Only an online song with the network now down becomes NO_NETWORK; a local failure keeps
        // its own code.
        final boolean noNet = online && !NetworkStateUtil.isAvaliable();
        final PlayDelegate.ErrorCode c = noNet ? PlayDelegate.ErrorCode.NO_NETWORK : code;
        post(d -> d.onPlayFailed(c, !noNet));
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering events only switch between PLAYING and BUFFERING; while paused, they leave the
        // status alone.
        if (mp == player && what == MediaPlayer.MEDIA_INFO_BUFFERING_START && status == PlayProxy.Status.PLAYING) {
            status = PlayProxy.Status.BUFFERING;
            post(d -> d.onWaitForBuffering());
        } else if (mp == player && what == MediaPlayer.MEDIA_INFO_BUFFERING_END && status == PlayProxy.Status.BUFFERING) {
            status = PlayProxy.Status.PLAYING;
            post(d -> d.onWaitForBufferingFinish());
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp == player) {
            // Kept at its maximum so the reported buffer never shrinks.
            bufferPercent = Math.max(bufferPercent, percent);
        }
    }

    @Override
    public void stop(boolean notify) {
        handler().removeCallbacks(ticker);
        cancelNetTask();
        releasePlayer();
        // Resources are freed in every case, but from INIT or STOP nothing is reported, so a
        // second stop sends no onPlayStop.
        if (status == PlayProxy.Status.INIT || status == PlayProxy.Status.STOP) {
            return;
        }
        status = PlayProxy.Status.STOP;
        if (notify) {
            final String session = source;
            post(d -> d.onPlayStop(false, session));
        }
    }

    @Override
    public void pause() {
        if (status != PlayProxy.Status.PLAYING && status != PlayProxy.Status.BUFFERING) {
            return;
        }
        // Before preparation no player is playing; the PAUSE status alone makes onPrepared hold.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        status = PlayProxy.Status.PAUSE;
        handler().removeCallbacks(ticker);
        post(d -> d.onPause());
    }

    @Override
    public void resume() {
        if (status != PlayProxy.Status.PAUSE) {
            return;
        }
        // Not prepared yet: back to BUFFERING, so onPrepared starts playing.
        if (prepared) {
            player.start();
            status = PlayProxy.Status.PLAYING;
            handler().post(ticker);
        } else {
            status = PlayProxy.Status.BUFFERING;
        }
        post(d -> d.onContinue());
    }

    @Override
    public void seek(int position) {
        if (prepared) {
            // Clamped to the song: seek(-5) goes to 0, and seek(999999) on a 240000 ms song goes
            // to 240000.
            player.seekTo(Math.max(0, Math.min(position, duration)));
            final int dur = duration, buf = getBufferPos();
            post(d -> d.onProgress(dur, position, buf));
        } else {
            // Before preparation, a seek becomes the start position.
            startPos = Math.max(position, 0);
        }
    }

    @Override
    public PlayProxy.Status getStatus() {
        return status;
    }

    @Override
    public int getCurrentPos() {
        MediaPlayer mp = player;
        // The player is read once, so the null check and the call use the same object.
        return prepared && mp != null ? mp.getCurrentPosition() : startPos;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getBufferPos() {
        // Online at 40% of a 200000 ms song gives 80000; a local song or a full buffer gives the
        // whole duration. The long cast keeps the product from overflowing.
        return online && bufferPercent < 100 ? (int) ((long) duration * bufferPercent / 100) : duration;
    }

    @Override
    public int getPreparingPercent() {
        return preparingPercent;
    }

    @Override
    public void getPlayLogInfo(PlayProxy.PlayLogInfo info) {
        info.online = online;
        info.bitrate = bitrate;
        info.format = format;
        info.speed = speed;
    }

    @Override
    public void setVolume(int left, int right) {
        // 0..100 becomes 0..1.
        volumeLeft = left / 100f;
        volumeRight = right / 100f;
        applyVolume();
    }

    /** In percent of the volume, 100 each = centred. */
    public void setVoiceBalance(int left, int right) {
        balanceLeft = left / 100f;
        balanceRight = right / 100f;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            // Volume 80 with left balance 50 gives 0.8 * 0.5 = 0.4 on the left.
            player.setVolume(volumeLeft * balanceLeft, volumeRight * balanceRight);
        }
    }

    /** Type 0 is no effect: the equalizer and bass boost are off. */
    public void setEffectType(int type) {
        effectType = type;
        applyEffects();
    }

    /** The car preset's equalizer bands (millibels) go to the equalizer. */
    public void setCarEffectType(int type, CarEffxParams params) {
        effectType = type;
        // Without car params only the type changes; the earlier band levels stay.
        if (params != null && params.eqBands != null) {
            bandLevels = new short[params.eqBands.length];
            for (int i = 0; i < bandLevels.length; i++) {
                bandLevels[i] = (short) params.eqBands[i];
            }
        }
        applyEffects();
    }

    /** What PlayManager keeps for the effects, given to a new controller. */
    public void setEffectParam(AudioEffectParam p) {
        setEqualizer(p.equalizer);
        bassStrength = p.bassStrength;
        virtualizerStrength = p.virtualizerStrength;
        setVoiceBalance(p.balanceLeft, p.balanceRight);
        // Car params are passed only in the car effect mode.
        setCarEffectType(p.effectType, p.effectType == CarSoundEffectManager.CAR_EFFECT_MODE ? p.carParams : null);
    }

    public void setEqualizer(EqualizerItem item) {
        // A null item clears the levels, which turns the equalizer off.
        bandLevels = item == null ? null : item.bandLevels;
        applyEffects();
    }

    public void setBassStrength(short strength) {
        bassStrength = strength;
        applyEffects();
    }

    public void setVirtualizerStrength(short strength) {
        virtualizerStrength = strength;
        applyEffects();
    }

    /** Strength of the 3D sound. */
    public void setStrength(short strength) {
        // The 3D strength is the virtualizer's strength.
        setVirtualizerStrength(strength);
    }

    public void set3DSoundEnable(boolean enable) {
        sound3D = enable;
        applyEffects();
    }

    public void set3DSoundChannel(int channel, boolean enable) {
        // Out-of-range channels are ignored.
        if (channel >= 0 && channel < channels3D.length) {
            channels3D[channel] = enable;
            applyEffects();
        }
    }

    private void applyEffects() {
        // Without a player, only the fields are kept; open applies them to the next player.
        if (player == null) {
            return;
        }
        try {
            // Built once per player session. If the bass boost or virtualizer cannot be built, the
            // effects already made are released and equalizer stays null, so the next call tries
            // again.
            if (equalizer == null) {
                int session = player.getAudioSessionId();
                Equalizer eq = new Equalizer(0, session);
                BassBoost bass = null;
                try {
                    bass = new BassBoost(0, session);
                    virtualizer = new Virtualizer(0, session);
                } catch (RuntimeException e) {
                    eq.release();
                    if (bass != null) {
                        bass.release();
                    }
                    throw e;
                }
                bassBoost = bass;
                equalizer = eq;
            }
            // effectType 0 turns off the equalizer and bass boost.
            boolean on = effectType != 0;
            if (bandLevels != null) {
                short n = equalizer.getNumberOfBands();
                for (short i = 0; i < n; i++) {
                    equalizer.setBandLevel(i, bandLevel(i, n));
                }
            }
            // The equalizer runs only when an effect is on and levels are set.
            equalizer.setEnabled(on && bandLevels != null);
            bassBoost.setStrength(bassStrength);
            bassBoost.setEnabled(on && bassStrength > 0);
            boolean anyChannel = false;
            for (boolean c : channels3D) {
                anyChannel |= c;
            }
            virtualizer.setStrength(virtualizerStrength);
            // The virtualizer runs for 3D with at least one channel, or for an effect with some
            // strength.
            virtualizer.setEnabled(sound3D && anyChannel || on && virtualizerStrength > 0);
        } catch (Throwable t) {
            // A device without these effects plays without them.
            LogMgr.warn(TAG, "audio effects unavailable: " + t);
        }
    }

    /**
     * The levels spread over the device's bands: each band takes the mean of the levels in its share
     * of the range (the car's ten octave bands, 31 Hz to 16 kHz, go in pairs onto the usual five).
     */
    private short bandLevel(int band, int bands) {
        // Ten levels on five bands: band 2 takes from 4 to 6, the mean of levels 4 and 5. Five
        // levels on ten bands: band 3 gives from 1 and to max(2, 2), so just level 1; the max
        // keeps at least one level.
        int from = band * bandLevels.length / bands;
        int to = Math.max(from + 1, (band + 1) * bandLevels.length / bands);
        int sum = 0;
        for (int j = from; j < to; j++) {
            sum += bandLevels[j];
        }
        return (short) (sum / (to - from));
    }

    private void releasePlayer() {
        // Cleared first so the ticker and the getters stop using the player.
        prepared = false;
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
            }
            player = null;
        }
        // The effects belong to the released session and go with it.
        if (equalizer != null) {
            equalizer.release();
            bassBoost.release();
            virtualizer.release();
            equalizer = null;
        }
    }

    private void cancelNetTask() {
        if (netTask != null) {
            MainService.getDownloadProxy().cancelTask(netTask.id, false);
            // Nulled so callbacks from the cancelled task fail the netTask check.
            netTask = null;
        }
    }

    private Handler handler() {
        // Without a thread handler, a main-looper handler is made once and reused.
        Handler h = threadHandler == null ? null : threadHandler.getHandler();
        if (h == null && mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return h != null ? h : mainHandler;
    }

    private void post(final Call call) {
        // The delegate is read once, and a null one drops the event.
        final PlayDelegate d = delegate;
        if (d != null) {
            MessageManager.getInstance().postNowMain(new MessageManager.Runner() {
                @Override
                public void call() {
                    call.to(d);
                }
            });
        }
    }

    /** One PLAY task of the downloader; callbacks of a task that was replaced are dropped. */
    private final class NetTask implements DownloadDelegate {
        int id = -1;
        private boolean opened;
        private final long startTime = System.currentTimeMillis();

        @Override
        public void DownloadDelegate_Start(int group, int sourceId, String url, String file, int total,
                                           int totalToDown, int quality, DataSrc dataSrc) {
            // Callbacks of a replaced or finished task are dropped.
            if (netTask != this) {
                return;
            }
            bitrate = quality;
            // A fully local source or an empty URL opens the file; otherwise the stream URL plays
            // while the task caches.
            opened = open(dataSrc == DataSrc.LOCAL_FULL || TextUtils.isEmpty(url) ? file : url);
            if (!opened) {
                fail(PlayDelegate.ErrorCode.IO_ERROR);
            }
        }

        @Override
        public void DownloadDelegate_Progress(int group, int sourceId, int total, int downloaded, float percent) {
            if (netTask != this) {
                return;
            }
            int most = Math.max(total, downloaded);
            // total 4000000 with 1000000 downloaded gives 25; with both zero the previous percent
            // stays.
            bufferPercent = most > 0 ? (int) (Math.min(total, downloaded) * 100L / most) : bufferPercent;
            if (!prepared) {
                preparingPercent = bufferPercent;
            }
            long ms = System.currentTimeMillis() - startTime;
            // 1000000 bytes in 2000 ms gives 500.
            speed = ms > 0 ? (int) (Math.min(total, downloaded) / ms) : 0;
        }

        @Override
        public void DownloadDelegate_Finish(int group, int sourceId, ErrorCode errorCode, String file, final Music music) {
            if (netTask != this) {
                return;
            }
            // Cleared so a later stop does not cancel a task that has already ended.
            netTask = null;
            if (errorCode == ErrorCode.SUCCESS) {
                bufferPercent = 100;
                // If the start never opened a source, the finished file is opened now.
                if (!opened && !open(file)) {
                    fail(PlayDelegate.ErrorCode.IO_ERROR);
                    return;
                }
                post(d -> d.onCacheFinished(file, music));
            } else if (!opened) {
                fail(PlayManager.downErr2playErr(errorCode));
            }
        }
    }
}
