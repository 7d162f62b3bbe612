/*
 * Front end to the player. Playback commands (play, pause, resume, stop, next, seek, set music)
 * are wrapped in Runner objects and posted to the handler given at construction. Queries and
 * settings such as mute, delegate and effects call PlayManager directly on the caller's thread.
 * Posting methods that return a result report false, or TOOFAST for plays, when no handler is
 * attached, as with the placeholder from MainService.getPlayProxy. Play requests first check
 * App.isOpenCopyRight and tell an MvFragment on top that it lost audio focus.
 */
package cn.zenrevik.service;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.service.kwplayer.PlayManager;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;
import cn.zenrevik.tv.service.remote.downloader.kw.JniManager;
import cn.zenrevik.ui.fragment.BaseKuwoFragment;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.MvFragment;

import com.prisanor.App;

public final class PlayProxy {
    /** Player state; ERROR is what IObserver_Status reports for a failed play (its ordinal as an int). */
    public enum Status {
        INIT, PLAYING, BUFFERING, PAUSE, STOP, ERROR;

        /** Error codes that go with an ERROR status. */
        public interface ErrorList {
            int NO_PLAYLIST = 1;
        }
    }

    /** Result of a play request. */
    public enum ErrorCode {
        SUCCESS, NOCOPYRIGHT, TOOFAST
    }

    /** What the player reports about the current song for the play log. */
    public static class PlayLogInfo {
        public boolean online;
        public int bitrate;
        public String format;
        public int speed;
    }

    /**
     * May be null, as in the placeholder proxy; every post checks it before use.
     */
    private ThreadMessageHandler handler;

    /**
     * Built by MainService with its "play" handler, or with null as a placeholder.
     */
    protected PlayProxy(ThreadMessageHandler handler) {
        super();
        this.handler = handler;
    }

    /**
     * Used only by throttled posts to enforce a 500 ms gap between accepted calls.
     */
    private long lastCallTime;

    private boolean postRunner(Runner r) {
        return postRunnerThrottled(false, r);
    }

    private boolean postRunnerThrottled(boolean throttled, Runner r) {
        if (throttled) {
            // For example, a call 300 ms after the last accepted one is rejected without resetting
            // the clock, and a call at 600 ms passes and becomes the new reference.
            if (System.currentTimeMillis() - lastCallTime < 500) {
                return false;
            }
            lastCallTime = System.currentTimeMillis();
        }
        // This check comes after the throttle stamp, so a throttled call with no handler still
        // updates lastCallTime.
        if (handler == null || handler.getHandler() == null) return false;
        MessageManager.getInstance().postNow(handler.getHandler(), r);
        return true;
    }

    /**
     * 播放一首歌曲
     *
     * @param music      要播放的音乐
     * @param pos        播放的位置
     */
    public ErrorCode playMusic(Music music, int pos) {
        if (!App.isOpenCopyRight()) {
            return ErrorCode.NOCOPYRIGHT;
        }
        
        BaseKuwoFragment fragment = KwFragmentController.getInstance().getTopFragment();
        if (fragment instanceof MvFragment) {
            ((MvFragment)fragment).onLostAudioFocus(false);
        }
        
        // postRunner is unthrottled, so TOOFAST here means only that no handler is attached.
        return postRunner(new PlayMusicRunner(this, music, pos)) ? ErrorCode.SUCCESS : ErrorCode.TOOFAST;
    }

    /**
     * 播放一首歌曲
     *
     * @param pos     播放位置
     */
    public ErrorCode playMusicWithOptions(Music music, boolean started, int pos) {

        if (music.musicId == 0) {
            TextUtils.isEmpty(music.filePath);
        }
        
        /*---改变jni中用户信息---*/
        if (UserInfoHelper.isLoggedIn() && 
        		music.getMusicType() == 1) {
        	try {
				JniManager.kwInit(String.valueOf(ModMgr.getUserInfoMgr().getUserInfo().getUid()),DeviceUtils.getDeviceId(), 
						android.os.Build.VERSION.RELEASE, "kwcm","");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        
        if (!App.isOpenCopyRight()) {
            return ErrorCode.NOCOPYRIGHT;
        }
        
        BaseKuwoFragment fragment = KwFragmentController.getInstance().getTopFragment();
        if (fragment instanceof MvFragment) {
            ((MvFragment)fragment).onLostAudioFocus(false);
        }
        
        // As in playMusic, TOOFAST here means the runner could not be posted.
        return postRunner(new PlayMusicWithOptionsRunner(this, music, started, pos)) ? ErrorCode.SUCCESS : ErrorCode.TOOFAST;
    }

    public void stop() {
        postRunner(new StopRunner(this));
    }

    public void setMusic(Music music) {
        postRunner(new SetMusicRunner(this, music));
    }

    public void setDelegate2(PlayDelegate delegate) {
        PlayManager.getInstance().setDelegate(delegate);
    }

    public void setMute2(boolean mute) {
        PlayManager.getInstance().setMute(mute);
    }

    /**
     * Throttling is passed as false explicitly, so repeated seeks are all posted.
     */
    public boolean seekTo(int pos) {
        return postRunnerThrottled(false, (new SeekRunner(this, pos)));
    }

    /**
     * Any Throwable from PlayManager is swallowed, so a failed effect change gives no signal to
     * the caller.
     */
    public void setCarEffect(int id, CarEffxParams carEffecParam) {
        try {
            PlayManager.getInstance().setCarEffectType(id,carEffecParam);
        } catch (Throwable t) {

        }
    }

    /**
     * 暂停
     */
    public boolean pause() {
        return postRunner(new PauseRunner(this));
    }

    public void setAudioEffect2(int type) {
        try {
            // Type 4 requires NEON support. On a device without it, a toast is shown and
            // PlayManager is not called.
            if (type == 4 && !DeviceUtils.IS_NEON_SUPPORT) {
                ToastUtil.showDefault("您的设备不支持此功能");
            } else {
                PlayManager.getInstance().setAudioEffect(type);
            }
        } catch (Throwable t) {

        }
    }

    public boolean resume() {
        return postRunner(new ResumeRunner(this));
    }

    public boolean playNext() {
        BaseKuwoFragment fragment = KwFragmentController.getInstance().getTopFragment();
        if (fragment instanceof MvFragment) {
            ((MvFragment)fragment).onLostAudioFocus(false);
        }
        return postRunner(new PlayNextRunner(this));
    }

    /**
     * These readers go straight to PlayManager, so they return live values even from a
     * handler-less placeholder.
     */
    public int getCurrentPosition() {
        return PlayManager.getInstance().getCurrentPos();
    }

    public int getBufferPosition() {
        return PlayManager.getInstance().getBufferPos();
    }

    public boolean isMute2() {
        return PlayManager.getInstance().isMute();
    }

    public int getDuration() {
        return PlayManager.getInstance().getDuration();
    }

    public Status getStatus() {
        return PlayManager.getInstance().getStatus();
    }

    public PlayLogInfo getPlayLogInfo2() {
        return PlayManager.getInstance().getPlayLogInfo();
    }

}
