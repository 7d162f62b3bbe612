/*
 * Maps Android audio-focus callbacks onto the shared PlayManager. Any gain type lets the manager
 * resume a pause it made for a focus loss, then marks focus as held. A permanent or transient loss
 * clears the user-play flag, broadcasts the focus change to the client, marks focus as lost and
 * pauses through the manager. The isLostAudioFoucus field written here is the one
 * PlayManager.pause reads to decide whether to post a PAUSE state to the car board.
 */
package cn.zenrevik.service.kwplayer;

import android.annotation.SuppressLint;
import android.media.AudioManager;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.mod.vendor.CarBoardDataStream;
import cn.zenrevik.service.PlayProxy;

import com.prisanor.App;
import com.prisanor.KwCarPlay;

@SuppressLint("NewApi")
class KwOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener{
    final PlayManager playManager;

    KwOnAudioFocusChangeListener(PlayManager playManager) {
        this.playManager = playManager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                LogMgr.e("onAudioFocusChange", "AudioManager.AUDIOFOCUS_GAIN");
                // falls through
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                LogMgr.e("onAudioFocusChange", "AudioManager.AUDIOFOCUS_GAIN_TRANSIENT");
                // falls through
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                LogMgr.e("onAudioFocusChange", "AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK：");
                // onGainAudioFocus(false) resumes only a pause made for a focus change, not one
                // made for a call. resume() re-requests focus itself, and the flag is cleared once
                // it returns.
                playManager.onGainAudioFocus(false);
                playManager.isLostAudioFoucus = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                LogMgr.e("onAudioFocusChange", "AudioManager.AUDIOFOCUS_LOSS");
                playManager.setPlayByUser(false);
                KwCarPlay.sendAudioFocusToClientBroadcast(App.getInstance(), 1, false);
                // Focus is marked lost before pausing, so PlayManager.pause skips its PAUSE post
                // to the car board and only the STOP sent below reaches it.
                playManager.isLostAudioFoucus = true;
                playManager.onLostAudioFocus(false);
                CarBoardDataStream.sendMusicState(PlayProxy.Status.STOP);
                break;
            // A failed request is handled like a transient loss.
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                LogMgr.e("onAudioFocusChange", "AudioManager.AUDIOFOCUS_REQUEST_FAILED");
                // falls through
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                LogMgr.e("onAudioFocusChange", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                playManager.setPlayByUser(false);
                KwCarPlay.sendAudioFocusToClientBroadcast(App.getInstance(), 1, false);
                // Here the pause runs before the flag is set, so pause still sees the earlier
                // value and posts PAUSE to the car board if focus was held. No STOP is sent for a
                // transient loss.
                playManager.onLostAudioFocus(false);
                playManager.isLostAudioFoucus = true;
                break;
            default:
                // Other codes, such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, are only logged, and
                // playback and the focus flag are left as they are.
                LogMgr.e("onAudioFocusChange", "其他：" + focusChange);
        }
    }
}
