/*
 * Handles the trace switch, which acts only while the lock switch is on: an enabled switch with
 * savingFlag at 0 passes the new state to setShowTraces and shows a toast, and a disabled switch
 * only shows a toast.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;

/** 手势轨迹开关监听 */
class GuestureTraceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final GuestureOptionActivity activity;

    GuestureTraceSwitchListener(GuestureOptionActivity activity) {
        this.activity = activity;
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.lockSwitch.isChecked()) {
            if (!isChecked) {
                if (buttonView.isEnabled()) {
                    // Any savingFlag other than 0 skips both setShowTraces and the toast, though
                    // the switch has already moved.
                    if (activity.savingFlag == 0) {
                        activity.setShowTraces(false);
                        activity.showToast("已关闭手势密码轨迹");
                        MobclickAgent.onEvent(activity, "closeLockTrances");
                    }
                } else {
                    activity.showToast("手势密码尚未开启");
                }
            } else if (isChecked) {
                if (buttonView.isEnabled()) {
                    if (activity.savingFlag == 0) {
                        activity.setShowTraces(true);
                        activity.showToast("已开启手势密码轨迹");
                    }
                } else {
                    activity.showToast("手势密码尚未开启");
                }
            }
        } else {
            // Forcing it off fires this listener again with false, which reaches this branch once
            // more; setChecked then sees no change, so it stops there.
            buttonView.setChecked(false);
            activity.showToast("未开启手势密码");
        }
    }
}
