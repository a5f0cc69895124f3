/*
 * Starts ResetGuestureLockActivity from the option page with a plain explicit intent carrying no
 * extras.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.content.Intent;
import android.view.View;

/** 重置手势密码按钮点击监听 */
class ResetLockClickListener implements View.OnClickListener {
    final GuestureOptionActivity activity;

    ResetLockClickListener(GuestureOptionActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        Intent intent = new Intent(activity, ResetGuestureLockActivity.class);
        activity.startActivity(intent);
    }
}
