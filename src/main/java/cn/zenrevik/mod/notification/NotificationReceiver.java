/*
 * Turns taps on the play notification's buttons into actions. Each broadcast's action string is
 * mapped to a call on the shared play-control, config or app singletons. The current track is read
 * before dispatch so that the desktop-lyric toggle can redraw the notification with it. An action
 * that matches no branch does nothing.
 */
package cn.zenrevik.mod.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.service.PlayProxy.Status;

import com.prisanor.App;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Music music = ModMgr.getPlayControl().getCurrentMusic();
        // Assumes the intent carries an action, because a null action throws on equals here.
        if (action.equals("kuwo.musichd_car.desklrc.lock")) {
            ConfMgr.setBooleanValue("", "desk_lrc_lock_status", false, false);
        } else if (action.equals("kuwo.musichd_car.desklrc.enable")) {
            // Flips the stored desktop-lyric flag. A missing value counts as false, so the first
            // tap turns the flag on.
            if (ConfMgr.getBooleanValue("", "desk_lrc_enable", false)) {
                ConfMgr.setBooleanValue("", "desk_lrc_enable", false, false);
            } else {
                ConfMgr.setBooleanValue("", "desk_lrc_enable", true, false);
            }
            // Redraws the play notification at once with the track read before dispatch, so the
            // view reflects the new flag.
            ModMgr.getNotificationMgr().showPlayNotification(music, null);
        } else if (action.equals("kuwo.musichd_car.next")) {
            ModMgr.getPlayControl().playNext(true);
        } else if (action.equals("kuwo.musichd_car.playing")) {
            IPlayControl manger = ModMgr.getPlayControl();
            Status status = manger.getStatus();
            // PLAYING pauses playback and records the pause; PAUSE, STOP and INIT resume it.
            if (Status.PAUSE == status) {
                manger.continuePlay();
            }
            if (Status.PLAYING == status) {
                manger.pausePlay();
                manger.setPausedByUser(true);
            }
            if (Status.STOP == status) {
                manger.continuePlay();
            }
            if (Status.INIT == status) {
                manger.continuePlay();
            }
        } else if (action.equals("kuwo.musichd_car.pre")) {
            ModMgr.getPlayControl().playPre(true);
        } else if (action.equals("kuwo.musichd_car.exitapp")) {
            App.getInstance().exitApp();
        }
    }
}
