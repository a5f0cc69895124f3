/*
 * Reset-button handler: it calls the presenter's clearLock and does not dismiss the dialog itself.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.view.View;
import android.view.View.OnClickListener;

class ResetClickListener implements OnClickListener {
    final GuestureLockActivity activity;

    ResetClickListener(GuestureLockActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.lockManager.clearLock();
    }
}
