/*
 * Turns media-button broadcasts into play-control calls. onReceive hands each intent to the static
 * handleIntent, which can also be called directly with an intent from elsewhere. Only
 * ACTION_MEDIA_BUTTON intents that carry a key-down event go on. The key code then picks a call on
 * the play control fetched from ModMgr, and any other key code does nothing.
 */
package com.prisanor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.service.PlayProxy.Status;

/**
 * Steering-wheel and headset buttons (from the media session, or this receiver below API 21):
 * next, previous, play, pause and play/pause, with the play control's calls the notification
 * buttons use.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    public static void handleIntent(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // One step per press: the key's release is not acted on.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        LogMgr.d("MediaButtonReceiver", "key " + event.getKeyCode());
        // The control is fetched only after every check has passed, so an ignored broadcast never
        // reaches ModMgr.
        IPlayControl control = ModMgr.getPlayControl();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                control.playNext(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                control.playPre(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                control.continuePlay();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                control.pausePlay();
                // Both pause paths also set the paused-by-user flag, and neither play path clears
                // it here.
                control.setPausedByUser(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                // Only the PLAYING status pauses; any other status resumes through continuePlay,
                // and a headset hook button behaves the same as play/pause.
                if (control.getStatus() == Status.PLAYING) {
                    control.pausePlay();
                    control.setPausedByUser(true);
                } else {
                    control.continuePlay();
                }
                break;
            default:
                break;
        }
    }
}
