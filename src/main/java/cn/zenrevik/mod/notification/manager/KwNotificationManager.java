/*
 * Builds and posts the app's status-bar notifications. There are two kinds: an ongoing playback
 * notification with cover, title, artist and tappable controls, and a brief ticker for failed
 * downloads. buildNotification is the single assembly point. startForegroundNotification,
 * showPlayNotification and showPlayNotificationWithStatus all feed it and use id 67331, so later
 * calls replace the foreground service's entry in place. Control taps are PendingIntents from
 * NotificationIntentBuilderImpl, whose broadcasts NotificationReceiver handles. Play and ticker
 * notifications go through the NotificationManager field, while the foreground one goes through
 * Service.startForeground.
 */
package cn.zenrevik.mod.notification.manager;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.service.PlayProxy;

import com.prisanor.App;
import com.prisanor.R;

public class KwNotificationManager {
    private long lastTime = 0;

    /**
     * Uses the application context, so the manager never holds an Activity. App must already be
     * initialised when this class is constructed.
     */
    private Context context = App.getInstance().getApplicationContext();
    /**
     * Maps the numeric control ids used in buildNotification to PendingIntents.
     */
    private INotificationIntentBuilder intentBuilder = new NotificationIntentBuilderImpl();
    /**
     * Field initialisers run in textual order, so context is already set when this lookup runs.
     */
    private NotificationManager notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * 构造Notification
     */
    @SuppressLint({"NewApi", "NewApi"})
    private Notification buildNotification(Bitmap image, String title, String summary,
                                           String presistent) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // Six PendingIntents are built per call. By NotificationIntentBuilderImpl, 67333 opens
        // WelcomeActivity, 67334 broadcasts previous-track, 67335 next-track, 67336 play/pause,
        // 67337 desktop-lyric toggle and 67343 exit app.
        PendingIntent playIntent = intentBuilder.buildIntent(67333,
                context);
        PendingIntent lrcIntent = intentBuilder.buildIntent(67334,
                context);
        PendingIntent exitIntent = intentBuilder.buildIntent(67335,
                context);
        PendingIntent statusIntent = intentBuilder.buildIntent(67336,
                context);
        PendingIntent deskLrcIntent = intentBuilder.buildIntent(67337,
                context);
        PendingIntent exitAppIntent = intentBuilder
                .buildIntent(67343, this.context);

        // The compat builder is always configured, but its result is used only below Android 8
        // (O).
        mBuilder.setSmallIcon(R.drawable.ic_stat_play);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(summary);
        mBuilder.setTicker(presistent);
        mBuilder.setContentIntent(playIntent);
        mBuilder.setOngoing(true);//不可滑动删除

        Notification.Builder mBuilderAndroid8 = null;
        // On Android 8 and later a channel is required, so a second, platform builder is bound to
        // channel com.prisanor and given the same fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogMgr.debug("DownloadNotificationManager", "Notification.Builder26");
            String NOTIFICATION_CHANNEL_DOWNLOAD_APP = "com.prisanor";
            NotificationManager notificationManagerAndroid8 = (NotificationManager) App
                    .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                // LOW importance and a null sound keep the ongoing playback notification silent.
                // Registering an existing channel id again on each rebuild is accepted by the
                // platform.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_DOWNLOAD_APP,
                        "kuwo", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setSound(null, null);
                notificationManagerAndroid8.createNotificationChannel(notificationChannel);
                mBuilderAndroid8 = new Notification.Builder(App.getInstance(), NOTIFICATION_CHANNEL_DOWNLOAD_APP);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If channel setup threw, this falls back to the channel-less builder, so the O+
            // branch below always has a builder.
            if (mBuilderAndroid8 == null) {
                mBuilderAndroid8 = new Notification.Builder(context);
            }

            mBuilderAndroid8.setSmallIcon(R.drawable.ic_stat_play);
            mBuilderAndroid8.setContentTitle(title);
            mBuilderAndroid8.setContentText(summary);
            mBuilderAndroid8.setTicker(presistent);
            mBuilderAndroid8.setContentIntent(playIntent);
            mBuilderAndroid8.setOngoing(true);//不可滑动删除
        }

        // Status is read once and used for the play/pause icon in either layout.
        PlayProxy.Status status = ModMgr.getPlayControl().getStatus();
        ConfMgr.getBooleanValue("", "desk_lrc_enable", false);
        // API 11 to 15 get the custom notification_40 layout as the collapsed content. Unlike the
        // API 16+ layout, it binds no action to nlb_status.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 16) {
            RemoteViews content = new RemoteViews(this.context.getPackageName(), R.layout.notification_40);
            // A null cover is replaced by drawable z32. Callers pass null when there is no track
            // or when the lyric download is at BEGIN. loadBitmap can still return null.
            if (image == null) {
                image = loadBitmap(this.context.getResources(), R.drawable.z32);
            }
            content.setImageViewBitmap(R.id.nlb_image, image);
            content.setTextViewText(R.id.nlb_title, title);
            content.setTextViewText(R.id.nlb_summary, summary);
            int icon = R.drawable.btn_player_play;
            // Shows the pause icon only while PLAYING. PAUSE, STOP, INIT and any other status show
            // play, matching the toggle in NotificationReceiver.
            if (PlayProxy.Status.PLAYING == status) {
                icon = R.drawable.btn_player_pause;
            }
            content.setImageViewResource(R.id.nlb_central, icon);

            // The lock area is hidden, yet it is still wired to the desktop-lyric toggle below.
            content.setViewVisibility(R.id.nlb_lock_layout, View.GONE);

            content.setOnClickPendingIntent(R.id.nlb_central, statusIntent);
            content.setOnClickPendingIntent(R.id.nlb_back, exitIntent);
            content.setOnClickPendingIntent(R.id.nlb_lock_layout, deskLrcIntent);
            content.setOnClickPendingIntent(R.id.exit_app, exitAppIntent);
            mBuilder.setContent(content);
        }
        Notification notification;
        // Picks the channel builder on O+, where the fallback above guarantees mBuilderAndroid8 is
        // non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = mBuilderAndroid8.build();
            LogMgr.debug("DownloadNotificationManager", "Notification.Builder26 build");
        } else {
            notification = mBuilder.build();
            LogMgr.debug("DownloadNotificationManager", "Notification.Builder build");
        }
        // On API 16+ the expanded layout is attached after build() as bigContentView, so it
        // applies to whichever builder produced the notification. The collapsed view stays the
        // builder's standard title and text.
        if (Build.VERSION.SDK_INT >= 16) {
            RemoteViews content = new RemoteViews(this.context.getPackageName(), R.layout.notification_jb);
            if (image == null) {
                image = loadBitmap(this.context.getResources(), R.drawable.z32);
            }
            content.setImageViewBitmap(R.id.nlb_image, image);
            content.setTextViewText(R.id.nlb_title, title);
            content.setTextViewText(R.id.nlb_summary, summary);
            int icon = R.drawable.btn_player_play;
            if (PlayProxy.Status.PLAYING == status) {
                icon = R.drawable.btn_player_pause;
            }
            content.setImageViewResource(R.id.nlb_central, icon);
            content.setViewVisibility(R.id.nlb_lock_layout, View.GONE);
            // nlb_status fires intent 67334, the previous-track broadcast. nlb_back fires 67335,
            // the next-track broadcast.
            content.setOnClickPendingIntent(R.id.nlb_status, lrcIntent);
            content.setOnClickPendingIntent(R.id.nlb_central, statusIntent);
            content.setOnClickPendingIntent(R.id.nlb_back, exitIntent);
            content.setOnClickPendingIntent(R.id.nlb_lock_layout, deskLrcIntent);
            content.setOnClickPendingIntent(R.id.exit_app, exitAppIntent);
            notification.bigContentView = content;
        }

        return notification;
    }

    /**
     * 安全加载图片
     *
     * @param res 资源
     * @param id  图片ID
     */
    private Bitmap loadBitmap(Resources res, int id) {
        Bitmap bitmap = null;
        try {
            // decodeBitmap already turns an OutOfMemoryError into null, so a failed decode shows
            // up here as a null return.
            bitmap = this.decodeBitmap(res, id);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                bitmap = this.decodeBitmap(res, id);
            } catch (OutOfMemoryError e1) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * 发送通知
     *
     * @param notificationID 通知的ID
     * @param notificaton    通知的具体内容
     * @param needCancl      发送前是否先将该通知从通知中心删除
     */
    private void postNotification(int notificationID, Notification notificaton,
                                  boolean needCancl) {
        if (needCancl) {
            this.cancelNotification(notificationID);
        }
        try {
            // Exceptions from notify are swallowed, so callers get no signal that posting failed.
            this.notificationManager.notify(notificationID, notificaton);
        } catch (Exception e) {

        }
    }

    /**
     * 显示一个瞬时的提示消息。
     *
     * @param msg
     */
    private void showTickerNotification(String msg) {
        Notification notification;
        // Shares id 67330 with cancelDownloadNotification, which clears the same slot.
        final int id = 67330;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_DOWNLOAD_APP = "com.prisanor";
            NotificationManager notificationManagerAndroid8 = (NotificationManager) App
                    .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same channel id as buildNotification, so both kinds of notification land in
            // one channel.
            notificationManagerAndroid8.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_DOWNLOAD_APP,
                    "kuwo", NotificationManager.IMPORTANCE_LOW));
            Notification.Builder builder = new Notification.Builder(App.getInstance(), NOTIFICATION_CHANNEL_DOWNLOAD_APP)
                    .setSmallIcon(R.drawable.ic_stat_play)
                    .setTicker(msg)
                    .setContentIntent(PendingIntent.getActivity(this.context,
                            0, new Intent(), 0));
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
            builder.setSmallIcon(R.drawable.ic_stat_play);
            builder.setTicker(msg);
            builder.setContentIntent(PendingIntent.getActivity(this.context, 0,
                    new Intent(), 0));
            notification = builder.build();
        }
        // Posting with cancel-first and then cancelling at once leaves no entry in the shade after
        // the ticker.
        this.postNotification(id, notification, true);
        this.cancelNotification(id);
    }

    private Bitmap decodeBitmap(Resources res, int id) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(res, id);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 取消所有通知
     */
    public void cancelAll() {
        // Clears every notification this manager posted, including the playback one under 67331.
        this.notificationManager.cancelAll();
    }

    public void cancelNotification(int id) {
        this.notificationManager.cancel(id);
    }

    public void startForegroundNotification(Service service) {
        // A null service is ignored. Otherwise the notification shows the app name, empty text and
        // a fixed ticker, posted as foreground under 67331.
        if (service != null) {
            Notification notification = this
                    .buildNotification(
                            null,
                            this.context.getString(R.string.app_name), "",
                            "陪着我 不要停");
            if (notification == null) {
                return;
            }
            try {
                final int id = 67331;
                // The same id as showPlayNotification means later track updates replace this
                // foreground notification rather than adding a second one.
                service.startForeground(id, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 只读取时间，不发送任何提示
    public void onDownloadStart(DownloadTask task) {
        System.currentTimeMillis();
        long lastTime = this.lastTime;
    }

    public void showPlayNotification(Music music, String tickerText) {
        Notification notification;
        final int id = 67331;
        // With no track, the title is the app name and the text is empty. Otherwise the title is
        // the track name, the text is the artist, and the cover comes from the lyrics module.
        if (music == null) {
            notification = this
                    .buildNotification(
                            null,
                            this.context.getString(R.string.app_name), "",
                            tickerText);
        } else {
            Bitmap image = ModMgr.getLyricsMgr().getCurrentImage();
            notification = this.buildNotification(image, music.name,
                    music.artist, tickerText);
        }

        if (notification == null) {
            return;
        }
        try {
            // Each call rebuilds the full notification and replaces the 67331 entry. Failures are
            // only printed.
            this.notificationManager.notify(id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPlayNotificationWithStatus(Music music, String tickerText,
                                               LyricsDefine.DownloadStatus lrcStatus) {
        Notification notification = null;
        final int id = 67331;
        if (music == null) {
            notification = this
                    .buildNotification(
                            null,
                            this.context.getString(R.string.app_name), "",
                            tickerText);
        } else {
            // While the lyric download is at BEGIN, the cover is skipped and buildNotification
            // substitutes z32. Any other status reads the lyrics module's current image.
            if (lrcStatus != LyricsDefine.DownloadStatus.BEGIN) {
                Bitmap image = ModMgr.getLyricsMgr().getCurrentImage();
                notification = this.buildNotification(image, music.name,
                        music.artist, tickerText);
            } else {
                notification = this.buildNotification(null, music.name,
                        music.artist, tickerText);
            }
        }

        if (notification == null) {
            return;
        }
        try {
            this.notificationManager.notify(id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消下载提示通知
     */
    public void cancelDownloadNotification(DownloadTask task) {
        // The task is ignored. This clears the single 67330 slot that the failure ticker uses.
        this.cancelNotification(67330);
    }

    /**
     * 下载失败时显示一个提示消息
     */
    public void showDownloadFailed(DownloadTask task) {
        if (task == null) {
            return;
        }
        // Assumes task.music is non-null. A track "Song" by "Singer" gives the text "Song-Singer
        // 下载失败".
        this.showTickerNotification(task.music.name + "-" + task.music.artist
                + " 下载失败");
    }
}
