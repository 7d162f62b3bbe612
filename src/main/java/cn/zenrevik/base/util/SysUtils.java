/*
 * Stateless Android helpers that each take a Context. They check whether a service class is
 * running, give a short vibration, broadcast a request to remove the app's launcher shortcut, and
 * measure the status bar height. createShortcut does nothing.
 */
package cn.zenrevik.base.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import cn.zenrevik.base.log.LogMgr;

import com.prisanor.R;
import com.prisanor.WelcomeActivity;

import java.util.List;

public class SysUtils {
    private static final String TAG = "SysUtils";

    // 判断服务是否已经启动
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 50 running services are inspected. On newer Android releases this call lists
        // only the caller's own services.
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(50);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        boolean isServiceRunning = false;
        for (int i = 0; i < serviceList.size(); i++) {
            // Matches the fully qualified class name exactly.
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isServiceRunning = true;
                break;
            }
        }
        return isServiceRunning;
    }

    /**
     * 震动
     */

    public static void shortVibrator(Context context) {
        // The pattern waits 20 ms, vibrates 10 ms, pauses 10 ms and vibrates 10 ms. A repeat index
        // of -1 plays it once.
        long[] pattern = {20, 10, 10, 10};
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, -1);
    }

    public static void createShortcut(Context context) {
    }

    public static void removeShortcut(Context context) {
        // The removal request names the shortcut by the app label and by an ACTION_MAIN intent for
        // WelcomeActivity.
        Intent shortcut = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");

        // 获取当前应用名称
        String title = context.getString(R.string.app_name);
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(context.getPackageName(),
                WelcomeActivity.class.getName()));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); // 点击快捷方式的操作

        context.sendBroadcast(shortcut);
    }


    public static int getStatusBarHeight(Context context) {
        // Fallback of 25 dp in pixels, so 50 px at density 2.0. It is kept if the lookup below
        // throws.
        int statusBarHeight = (int) (25 * context.getResources()
                .getDisplayMetrics().density);
        try {
            // Reads the internal status_bar_height resource id by reflection, then resolves that
            // id to pixels through the app's resources.
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            int i = Integer.parseInt(localClass.getField("status_bar_height")
                    .get(localObject).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(i);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        LogMgr.d("UIUtill", "statusBarHeight" + statusBarHeight);
        return statusBarHeight;
    }

}
