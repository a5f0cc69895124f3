/*
 * Sends each message on the reset page's handler to the page's lockManager.onMessage, which
 * dispatches on arg1.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.os.Handler;
import android.os.Message;

/** 延迟消息 Handler */
class ResetGuestureHandler extends Handler {
    final ResetGuestureLockActivity activity;

    ResetGuestureHandler(ResetGuestureLockActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        activity.lockManager.onMessage(msg);
    }
}
