/*
 * Requests an activity's missing runtime permissions and remembers, per activity, the full array
 * asked for until the request is settled. The activity must pass its permission result, activity
 * result and destroy callbacks to the three static handlers. When a denied permission has no
 * rationale to show, the app details settings page is opened once per activity. When the user
 * comes back with the same request code, the stored array is checked and requested again. Both
 * maps have weak keys, so an entry does not by itself keep an activity reachable.
 */
package cn.zenrevik.base.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runtime permissions of an activity. Missing ones are requested; when the user has refused one
 * for good, the app's system settings page is opened (once per activity), and on return what is
 * still missing is asked again.
 */
public class Permission {
    private static final int REQUEST_CODE = 0x5052;
    /**
     * Holds the whole array passed to checkAndRequest, not only the missing ones, so a later
     * re-check covers every permission.
     */
    private static final Map<Activity, String[]> pending = new WeakHashMap<Activity, String[]>();
    /**
     * Marks the activities for which settings have been opened. Only onActivityDestroy clears it,
     * so settings open at most once per activity.
     */
    private static final Map<Activity, Boolean> settingsShown = new WeakHashMap<Activity, Boolean>();

    /** True when all are granted; otherwise asks for the missing ones and returns false. */
    public static boolean checkAndRequest(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            pending.remove(activity);
            return true;
        }
        pending.put(activity, permissions);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        return false;
    }

    public static void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || !pending.containsKey(activity)) {
            return;
        }
        // The loop is bounded by both arrays in case their lengths differ. A denial with no
        // rationale to show is treated as a refusal for good, which only the settings page can
        // undo.
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])
                    && !settingsShown.containsKey(activity)) {
                settingsShown.put(activity, Boolean.TRUE);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                // Uses the same request code as the permission request, so onActivityResult
                // recognises the return from settings.
                activity.startActivityForResult(intent, REQUEST_CODE);
                return;
            }
        }
        // The request is settled here, so a later onActivityResult finds nothing pending and does
        // nothing.
        pending.remove(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String[] permissions = pending.get(activity);
        if (requestCode == REQUEST_CODE && permissions != null) {
            // Re-checks the stored array; anything still missing is requested again, and settings
            // are not offered a second time because settingsShown is already set.
            checkAndRequest(activity, permissions);
        }
    }

    public static void onActivityDestroy(Activity activity) {
        pending.remove(activity);
        settingsShown.remove(activity);
    }
}
