/*
 * Routes the lock switch: unchecking opens GuestureLockBeforeCloseActivity, and checking opens
 * SettingGuestureActivity with action settingGuestureLock. Both directions log an openOrCloseLock
 * analytics event.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.content.Intent;
import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;

/** 手势密码开关监听：开启→设置密码，关闭→验证关闭 */
class GuestureSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final GuestureOptionActivity activity;

    GuestureSwitchListener(GuestureOptionActivity activity) {
        this.activity = activity;
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            Intent intent = new Intent();
            intent.setClass(activity, GuestureLockBeforeCloseActivity.class);
            activity.startActivity(intent);
        } else if (isChecked) {
            activity.showToast("请设置手势密码");
            Intent intent = new Intent();
            // SettingBackClickListener checks this action to just close the page instead of going
            // to MainActivity.
            intent.setAction("settingGuestureLock");
            intent.setClass(activity, SettingGuestureActivity.class);
            activity.startActivity(intent);
        }
        MobclickAgent.onEvent(activity, "openOrCloseLock");
    }
}
