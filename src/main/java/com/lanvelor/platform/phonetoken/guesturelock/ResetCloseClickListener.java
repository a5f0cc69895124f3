package com.lanvelor.platform.phonetoken.guesturelock;

import android.view.View;

/** 关闭按钮 */
class ResetCloseClickListener implements View.OnClickListener {
    final ResetGuestureLockActivity activity;

    ResetCloseClickListener(ResetGuestureLockActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // Closing finishes the activity without saving any reset progress, a pending save included.
        activity.handler.removeCallbacksAndMessages(null);
        activity.finish();
    }
}
