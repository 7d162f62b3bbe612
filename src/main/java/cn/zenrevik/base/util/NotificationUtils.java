/*
 * Builds and posts status-bar notifications through the system NotificationManager under fixed
 * IDs, so a later post with the same ID replaces the earlier one. notifyDownLoad builds a progress
 * notification, loads its large icon through getBitmap, posts it and returns its builder.
 * notifyPushMsg posts a push message with auto-cancel, vibration and optional sound.
 */
package cn.zenrevik.base.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import cn.zenrevik.mod.push.PushMsgBody;
import com.prisanor.R;

public class NotificationUtils {

	/**
	 * Consecutive, distinct IDs; posting again with one of them updates that notification instead
	 * of adding another.
	 */
	public static final int NOTIFICATION_ID_PLAY = 67329;
	public static final int NOTIFICATION_ID_DOWNLOAD = 67330;
	public static final int NOTIFICATION_ID_LOGIN = 67331;
	public static final int NOTIFICATION_ID_WIFISHARE = 67332;
	public static final int NOTIFICATION_ID_PUSHMSG_PLIST = 67333;
	public static final int NOTIFICATION_ID_PUSHMSG_SONG = 67334;
	public static final int NOTIFICATION_ID_PUSHMSG_SKIN = 67335;
	public static final int NOTIFICATION_ID_PUSHMSG_ALBUM = 67336;
	public static final int NOTIFICATION_ID_REALPUSH = 67337;

	public static final int NOTIFICATION_ID_DOWNLOAD_GAME = 67338;

	public static void cancel(Context context, int notificationId) {
		getNotificationManager(context).cancel(notificationId);
	}

	// 内存不足时重试一次
	private static Bitmap getBitmap(Resources res, int resId) {
		try {
			// Returns null if both attempts fail, and notifyDownLoad then skips the large icon.
			return loadBitmap(res, resId);
		} catch (OutOfMemoryError e) {
			try {
				return loadBitmap(res, resId);
			} catch (OutOfMemoryError e1) {
			}
		}
		return null;
	}

	public static NotificationManager getNotificationManager(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return manager;
	}

	private static Bitmap loadBitmap(Resources res, int resId) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(res, resId);
		} catch (OutOfMemoryError e1) {
		}
		return bitmap;
	}

	public static void notify(Context context, int notificationId,
			Notification notification, boolean isCancel) {
		// Cancelling first removes the old notification under this ID before the new one is
		// posted. Exceptions from posting are swallowed.
		if (isCancel) {
			cancel(context, notificationId);
		}
		try {
			getNotificationManager(context).notify(notificationId, notification);
		} catch (Exception e) {
		}
	}

	/**
	 * 下载通知
	 * 
	 * @param context
	 * @param notificationId
	 *            :见文件头的常量
	 * @param title
	 * @param text
	 * @param isCancel
	 * @param ticker
	 * @param progress
	 *            0-100
	 * @param pendingIntent
	 */
	public static NotificationCompat.Builder notifyDownLoad(Context context,
			int notificationId, String title, String text, boolean isCancel,
			String ticker, int progress, PendingIntent pendingIntent) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);

		builder.setSmallIcon(R.drawable.notify_download);
		Bitmap bitmap = NotificationUtils.getBitmap(context.getResources(),
				R.drawable.notify_download_big);
		if (bitmap != null) {
			builder.setLargeIcon(bitmap);
		}
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setTicker(ticker);
		builder.setContentIntent(pendingIntent);
		// Zero progress shows an indeterminate bar; 40 shows a bar filled to 40 of the maximum
		// 100.
		boolean indeterminate = progress == 0 ? true : false;
		builder.setProgress(100, progress, indeterminate);
		builder.setOngoing(false);

		notify(context, notificationId, builder.build(), isCancel);

		// The returned builder can be given new progress and posted again under the same ID.
		return builder;
	}

	public static void notifyPushMsg(Context context,
			PendingIntent pendingIntent, PushMsgBody mBody, boolean b) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		// Fallback title, kept if the app_name resource cannot be read.
		String title = "\u64ad\u653e\u5668";
		try {
			title = context.getResources().getString(R.string.app_name);
		} catch (Exception e) {
		}
		builder.setContentTitle(title);
		builder.setContentText(mBody.getContent());
		builder.setSmallIcon(R.drawable.small_logo);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(pendingIntent);

		Notification mNotification = builder.build();

		// Auto-cancel removes the notification once it is tapped. Vibration is always added, and
		// sound only when b is false.
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Every push is posted under NOTIFICATION_ID_REALPUSH, so a new push replaces the previous
		// one. Unlike notify, exceptions from posting here are not caught.
		NotificationManager mNotificationManager = getNotificationManager(context);
		if (!b) {
			// 默认声音
			mNotification.defaults |= Notification.DEFAULT_SOUND;
		}

		mNotification.defaults |= Notification.DEFAULT_VIBRATE;
		// 调用系统通知服务发出通知
		mNotificationManager.notify(NOTIFICATION_ID_REALPUSH, mNotification);
	}

}
