// Stand-in for the analytics SDK's agent (the SDK is not available here). Nothing is sent anywhere:
// it only keeps, in memory, the event counts and the page session the app reports, and logs them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Integer> events = new HashMap<>();
    private static String resumed;
    private static long resumedAt;

    public static synchronized void onResume(Context context) {
        resumed = context == null ? null : context.getClass().getName();
        resumedAt = System.currentTimeMillis();
    }

    public static synchronized void onPause(Context context) {
        if (resumed != null) {
            Log.d(TAG, "session " + resumed + " " + (System.currentTimeMillis() - resumedAt) + " ms");
        }
        resumed = null;
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer n = events.get(eventId);
        events.put(eventId, n == null ? 1 : n + 1);
        Log.d(TAG, "event " + eventId + " x" + events.get(eventId));
    }

    /** The process is about to end: the open session is closed. */
    public static synchronized void onKillProcess(Context context) {
        onPause(context);
    }
}
