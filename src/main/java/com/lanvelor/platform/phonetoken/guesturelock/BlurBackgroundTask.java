/*
 * Blurs a bitmap of the lock screen on a background thread. Back on the UI thread, it sets the
 * blurred image as the blur container's background and turns the content layout's drawing cache
 * off again.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

class BlurBackgroundTask extends AsyncTask<Bitmap, Void, Void> {
    final GuestureLockActivity activity;

    BlurBackgroundTask(GuestureLockActivity activity) {
        this.activity = activity;
    }

    /**
     * Only args[0] is blurred, and the result is stored in activity.blurBitmap rather than
     * returned.
     */
    protected Void doInBackground(Bitmap... args) {
        activity.blurBackground(activity, args[0]);
        return null;
    }

    protected void onPostExecute(Void result) {
        applyBackground(result);
    }

    @SuppressWarnings("deprecation")
	protected void applyBackground(Void result) {
        super.onPostExecute(result);

        activity.blurContainer.setBackgroundDrawable(new BitmapDrawable(activity.blurBitmap));
        activity.contentLayout.setDrawingCacheEnabled(false);
    }
}
