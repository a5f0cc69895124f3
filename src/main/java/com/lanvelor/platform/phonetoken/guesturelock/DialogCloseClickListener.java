/*
 * Click handler that dismisses the lock activity's shared dialog; the dismissal then runs
 * whichever dismiss listener the dialog holds at that moment.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.view.View;
import android.view.View.OnClickListener;

class DialogCloseClickListener implements OnClickListener {
    final GuestureLockActivity activity;

    DialogCloseClickListener(GuestureLockActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
