/*
 * Keeps one delayed finish of the activity pending on the main looper: onResume and onActivity
 * restart the full five minutes, while onPause and shutdown cancel it.
 */
package com.lanvelor.phonetoken.scanner.camera;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the activity after five minutes without a scan while it is in the foreground.
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(Activity activity) {
        finishTask = new FinishTask(activity);
    }

    // Starts the five minutes again.
    public void onActivity() {
        // Removing before posting keeps at most one pending finish, so repeated calls only push
        // the deadline back.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        // Time in the background is not counted; the next onResume starts the full delay again.
        handler.removeCallbacks(finishTask);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }

    private static final class FinishTask implements Runnable {
        private final Activity activity;

        FinishTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.finish();
        }
    }
}
