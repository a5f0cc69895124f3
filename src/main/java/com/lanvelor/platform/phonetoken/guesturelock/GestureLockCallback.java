/*
 * Lists the UI actions a gesture-lock screen must provide: controlling pattern input, giving
 * feedback on setup and unlock, counting down a lockout after too many errors, and navigating to
 * login, a new pattern or away.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

/**
 * 手势密码页面回调，GuestureLockController 通过它驱动各个页面
 */
public interface GestureLockCallback {
    void clearPattern();
    void enableInput();
    void disableInput();
    /**
     * Status for the pattern thumbnail: 1 shows the empty grid, 2 shows the chosen cells.
     */
    void updateDrawStatus(int status);
    void onSettingComplete();
    void onUnlockSuccess();
    void showWrongPattern();
    void showToast(String info);
    void onLockStateChanged();
    void onTooManyErrors();
    /**
     * count is the remaining lockout time in milliseconds.
     */
    void showCountdown(long count);
    void onCountdownFinished();
    void showForgetButton();
    void goToLogin();
    void finishPage();
    void promptNewPattern();
}
