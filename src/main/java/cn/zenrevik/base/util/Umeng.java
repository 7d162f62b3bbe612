/*
 * Reports analytics through MobclickAgent: the process kill on app exit, and shown or clicked push
 * notification events under fixed event names. A static flag gates only the two push events.
 */
package cn.zenrevik.base.util;

import android.content.Context;

import com.prisanor.MainActivity;
import com.umeng.analytics.MobclickAgent;

public class Umeng {

    private static String ACTION_CLICK_PUSH_NOTIFICATION_EVENT = "action_click_push_notification_event";
    private static String ACTION_SHOW_PUSH_NOTIFICATION_EVENT = "action_push_show_notification_event";

    /**
     * Starts true; when false, both push events are skipped but onAppExit still reports.
     */
    private static boolean isSendUmengLog = true;

    public static void onAppExit(Context context) {
        // The kill is reported only while a MainActivity instance exists.
        if (MainActivity.getInstance() != null) {
            MobclickAgent.onKillProcess(context);
        }
    }

    public static void onPushNotificationClickEVENT(Context context) {
        if(!isSendUmengLog ){
            return;
        }
        MobclickAgent.onEvent(context, ACTION_CLICK_PUSH_NOTIFICATION_EVENT);
    }

    public static void onPushNotificationShowEVENT(Context context) {
        if(!isSendUmengLog ){
            return;
        }
        MobclickAgent.onEvent(context, ACTION_SHOW_PUSH_NOTIFICATION_EVENT);
    }
}
