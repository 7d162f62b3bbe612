package cn.zenrevik.mod.notification.manager;

import android.app.PendingIntent;
import android.content.Context;

/**
 * The PendingIntent behind each notification button id.
 */
public interface INotificationIntentBuilder {
	PendingIntent buildIntent(int id, Context context);
}
