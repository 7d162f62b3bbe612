/*
 * Turns the numeric control ids used by KwNotificationManager into PendingIntents. 67333 launches
 * WelcomeActivity as a MAIN/LAUNCHER entry. 67334, 67335, 67336, 67337 and 67343 broadcast the
 * previous, next, play/pause, desktop-lyric and exit actions that NotificationReceiver dispatches.
 * Any other id returns null.
 */
package cn.zenrevik.mod.notification.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.prisanor.WelcomeActivity;

public class NotificationIntentBuilderImpl implements
        INotificationIntentBuilder {

    @Override
    public PendingIntent buildIntent(int Id, Context context) {
        switch (Id) {
            case 67333: // 启动播放
                Intent playIntent = new Intent(context, WelcomeActivity.class);
                playIntent.addCategory("android.intent.category.LAUNCHER");
                playIntent.setAction("android.intent.action.MAIN");
                // Request code 1 with FLAG_UPDATE_CURRENT reuses one activity PendingIntent across
                // notification rebuilds.
                return PendingIntent.getActivity(context, 1, playIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

            case 67334: //上一首
                Intent preIntent = new Intent("kuwo.musichd_car.pre");
                // setPackage limits each broadcast to receivers inside this package.
                preIntent.setPackage("com.prisanor");
                // All broadcasts share request code 0 but differ in action, so the system keeps
                // them as distinct PendingIntents. FLAG_UPDATE_CURRENT refreshes an existing one
                // instead of creating another.
                return PendingIntent.getBroadcast(context, 0,
                        preIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            case 67335: //下一首
                Intent nextIntent = new Intent("kuwo.musichd_car.next");
                nextIntent.setPackage("com.prisanor");
                return PendingIntent.getBroadcast(context, 0,
                        nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            case 67336: //播放、暂停状态切换
                Intent switchPlay = new Intent("kuwo.musichd_car.playing");
                switchPlay.setPackage("com.prisanor");
                return PendingIntent.getBroadcast(context, 0,
                        switchPlay, PendingIntent.FLAG_UPDATE_CURRENT);

            case 67337:
                Intent lrcEnableIntent = new Intent("kuwo.musichd_car.desklrc.enable");
                lrcEnableIntent.setPackage("com.prisanor");
                return PendingIntent.getBroadcast(context, 0,
                        lrcEnableIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            case 67343:
                Intent exitAppIntent = new Intent("kuwo.musichd_car.exitapp");
                exitAppIntent.setPackage("com.prisanor");
                return PendingIntent.getBroadcast(context, 0,
                        exitAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            default:
                break;
        }
        return null;
    }

}
