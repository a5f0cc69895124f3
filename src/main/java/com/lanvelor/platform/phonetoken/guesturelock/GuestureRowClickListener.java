/*
 * Lets a tap on the whole modify row act like the modify button: if the button is enabled it is
 * clicked and the row made unclickable, otherwise a toast says the lock is off.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.view.View;

/** 修改密码行点击代理 */
class GuestureRowClickListener implements View.OnClickListener {
    final GuestureOptionActivity activity;

    GuestureRowClickListener(GuestureOptionActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        if (activity.modifyButton != null && activity.modifyButton.isEnabled()) {
            activity.modifyButton.performClick();
            activity.optionLayout.setClickable(false);
        } else if (!activity.modifyButton.isEnabled()) {
            activity.showToast("手势密码已关闭");
        }
    }
}
