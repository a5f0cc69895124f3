/*
 * Cancel-button handler for the forgot-pattern dialog: it only dismisses the shared dialog,
 * leaving the rest to the dialog's current dismiss listener.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.view.View;
import android.view.View.OnClickListener;

class DialogDismissClickListener implements OnClickListener {
    final GuestureLockActivity activity;

    DialogDismissClickListener(GuestureLockActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
