/*
 * Claims the device's media buttons for the app and forwards presses to MediaButtonReceiver. On
 * API 21 and above it uses a MediaSession that reports itself as playing; on older versions it
 * registers the receiver component with AudioManager. registerMediaButtonEventReveiver runs on the
 * main thread and consults the registerMediaButton setting, while
 * unRegisterMediaButtonEventReceiver undoes either path and resets isRegister.
 */
package cn.zenrevik.base.util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.mod.settings.KwSettingMgr;

import com.prisanor.MediaButtonReceiver;

public class MediaButtonRegister {

    private static MediaButtonRegister INSTANCE = new MediaButtonRegister();
    /**
     * Set before the registration attempt, so a failed attempt is not retried until
     * unRegisterMediaButtonEventReceiver clears it.
     */
    public boolean isRegister = false;

    /**
     * Static and shared by the static setup method; null when no session is held.
     */
    private static MediaSession session;

    private MediaButtonRegister() {

    }

    public static MediaButtonRegister getInstance() {
        return INSTANCE;
    }

    /**
     * Description: 5.0以上使用，注册MediaButtonEvent.
     */
    @TargetApi(21)
    static void setMediaButtonEvent(final Context context) {
        LogMgr.e("示例号","setMediaButtonEvent: " + "com.prisanor");
        // A previous session is deactivated and dropped so each call replaces it with a fresh one;
        // the null check that follows therefore always creates a new session.
        if(null != session){
            session.setActive(false);
            session = null;
        }
        if (null == session) {
            session = new MediaSession(context,
                    "com.prisanor");
        }
        session.setActive(true);
        // A playing state plus the media-button flag makes this session a target for hardware
        // button presses.
        PlaybackState state = new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING,
                        PlaybackState.PLAYBACK_POSITION_UNKNOWN, 10)
                .build();
        session.setPlaybackState(state);
        session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
        session.setCallback(new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                MediaButtonReceiver.handleIntent(context, mediaButtonIntent);
                // Returning true marks the event as handled by this session.
                return true;
            }
        });
    }

    public void registerMediaButtonEventReveiver(final Context context) {
        // Registration runs through MessageManager on the main thread, and a null context makes it
        // a no-op.
        MessageManager.getInstance().postNowMain(new Runner() {
            @Override
            public void call() {
                if (context == null) {
                    return;
                }
                if (!isRegister) {
                    // The setting defaults to true; when it is off, this call undoes any earlier
                    // registration instead.
                    if (KwSettingMgr.getInstance().getBoolValue("registerMediaButton", true)) {
                        isRegister = true;
                        if (Build.VERSION.SDK_INT >= 21) {
                            try {
                                setMediaButtonEvent(context);
                            } catch (RuntimeException e){
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                AudioManager localAudioManager = (AudioManager) context
                                        .getSystemService(Context.AUDIO_SERVICE);
                                ComponentName localComponentName = new ComponentName(
                                        context.getPackageName(),
                                        MediaButtonReceiver.class.getName());
                                if (localAudioManager != null) {
                                    localAudioManager
                                            .registerMediaButtonEventReceiver(localComponentName);
                                }
                            } catch (Exception e) {
                                // A failure on the old path is swallowed and leaves isRegister
                                // true.
                                return;
                            }
                        }
                    } else {
                        unRegisterMediaButtonEventReceiver(context);
                    }

                }
            }
        });
    }

    /**
     * On API 21 and above the context is unused; on older versions it must be non-null to reach
     * AudioManager and the package name.
     */
    public void unRegisterMediaButtonEventReceiver(Context context) {

        isRegister = false;
        if (Build.VERSION.SDK_INT >= 21) {
            if (null != session) {
                session.setActive(false);
                session.release();
                session = null;
            }
        } else {
            AudioManager localAudioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            ComponentName localComponentName = new ComponentName(
                    context.getPackageName(),
                    MediaButtonReceiver.class.getName());
            if (localAudioManager != null) {
                localAudioManager
                        .unregisterMediaButtonEventReceiver(localComponentName);
            }
        }
    }
}
