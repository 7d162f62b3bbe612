/*
 * Pauses and resumes playback around phone calls through PlayManager's phone-call path. Ringing or
 * off-hook pauses with isPhoneCall true, and idle resumes only a pause that a call caused.
 */
package cn.zenrevik.service.kwplayer;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.prisanor.App;
import com.prisanor.KwCarPlay;

class KwPhoneStateListener extends PhoneStateListener {
    final PlayManager playManager;
    KwPhoneStateListener(PlayManager playManager) {
        this.playManager = playManager;
    }
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Unlike a focus loss, a call leaves isLostAudioFoucus and the user-play flag
                // untouched.
                KwCarPlay.sendAudioFocusToClientBroadcast(App.getInstance(), 1, false);
                playManager.onLostAudioFocus(true);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                KwCarPlay.sendAudioFocusToClientBroadcast(App.getInstance(), 2, false);
                // Idle resumes only when the ringing or off-hook branch set pauseByPhoneCall; a
                // track the user had already paused stays paused.
                playManager.onGainAudioFocus(true);
                break;
        }
    }
}
