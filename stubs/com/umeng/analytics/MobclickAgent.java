package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the Umeng analytics service, which can't be had here: it sends nothing and
 * only logs what the app reports.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "updateOnlineConfig");
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "onKillProcess");
    }
}
