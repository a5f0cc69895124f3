/*
 * Hides the blurred backdrop frame when the lock activity's dialog is dismissed, so the frame
 * shown behind the dialog goes away with it.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;

class ContainerHideListener implements OnDismissListener {
    final GuestureLockActivity activity;

    ContainerHideListener(GuestureLockActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.blurContainer.setVisibility(View.GONE);
    }
}
