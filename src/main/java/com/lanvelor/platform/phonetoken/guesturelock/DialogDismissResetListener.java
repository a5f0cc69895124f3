/*
 * Dismiss listener installed by onTooManyErrors: however that notice is closed, the presenter's
 * clearLock runs. It replaces the listener that hid the blur container.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class DialogDismissResetListener implements OnDismissListener {
    final GuestureLockActivity activity;

    DialogDismissResetListener(GuestureLockActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.lockManager.clearLock();
    }
}
