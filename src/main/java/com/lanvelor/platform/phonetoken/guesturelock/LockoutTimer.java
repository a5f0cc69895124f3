package com.lanvelor.platform.phonetoken.guesturelock;

import android.os.CountDownTimer;

/** 锁定倒计时 */
class LockoutTimer extends CountDownTimer {
    final GuestureLockController outer;

    LockoutTimer(GuestureLockController outer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
    }

    @Override public void onTick(long millisUntilFinished) {
        // Called once per countDownInterval with the remaining milliseconds.
        outer.mGestureActivity.showCountdown(millisUntilFinished);
    }

    @Override public void onFinish() {
        outer.mGestureActivity.onCountdownFinished();
        // 456 is the controller's MSG_RETRY_DELAY; posting it with no delay clears the pattern and
        // re-enables input.
        outer.sendDelayedMessage(456, 0);
    }
}
