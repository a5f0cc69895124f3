/*
 * Counts down the 30 s lockout that verifyPattern starts on the 5th and 10th miss, passing the
 * remaining milliseconds to the page on each tick and reopening input when done.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.os.CountDownTimer;

/** 锁定倒计时 */
class LockoutTimer extends CountDownTimer {
    final GuestureLockController controller;

    LockoutTimer(GuestureLockController controller, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
    }

    @Override public void onTick(long millisUntilFinished) {
        // Called about once a second with the time left, from about 30000 down.
        controller.mGestureActivity.showCountdown(millisUntilFinished);
    }

    @Override public void onFinish() {
        controller.mGestureActivity.onCountdownFinished();
        // Posting MSG_RETRY_DELAY with no delay clears the pattern and re-enables input.
        controller.sendDelayedMessage(controller.MSG_RETRY_DELAY, 0);
    }
}
