/*
 * Handles back on the setting page: when it was opened from the lock switch (action
 * settingGuestureLock) it just closes. Otherwise it opens MainActivity with action
 * activate_without_setlock and the current user, then closes.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.content.Intent;
import android.view.View;

import com.lanvelor.platform.phonetoken.mainpage.MainActivity;

/** 返回按钮 */
class SettingBackClickListener implements View.OnClickListener {
    final SettingGuestureActivity activity;

    SettingBackClickListener(SettingGuestureActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // The null check sends pages started without an action down the MainActivity path.
        if (activity.action != null && activity.action.equals("settingGuestureLock")) {
            activity.finish();
        } else {
            Intent intent = new Intent();
            intent.setAction("activate_without_setlock");
            intent.putExtra("currentUser", activity.currentUser);
            intent.setClass(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
