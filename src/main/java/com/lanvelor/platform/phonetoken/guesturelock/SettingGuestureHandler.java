/*
 * Passes each message on the setting page's handler to lockManager.onMessage, where the
 * controller's delayed steps run.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.os.Handler;
import android.os.Message;

/** 延迟消息 Handler */
class SettingGuestureHandler extends Handler {
    final SettingGuestureActivity activity;

    SettingGuestureHandler(SettingGuestureActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        activity.lockManager.onMessage(msg);
    }
}
