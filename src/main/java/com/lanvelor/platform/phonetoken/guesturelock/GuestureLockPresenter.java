/*
 * Contract the gesture-lock pages use to reach the controller: drawings go to one of four List
 * methods according to the page's mode, and delayed Handler messages come back through onMessage.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.os.Message;

import java.util.List;

/**
 * Presenter 接口，供 SettingGuestureActivity 等页面调用
 */
public interface GuestureLockPresenter {
    void onMessage(Message message);
    void loadErrorCount();
    void clearLock();
    void saveErrorCount();
    void resetToFirstStep();
    void onResetInput(List pattern);
    void onFirstPatternInput(List pattern);
    void verifyPattern(List pattern);
    void onCloseVerify(List pattern);
    void enableGesture();
    void enableTraces();
    /**
     * Writes back the show_traces value that enableTraces found.
     */
    void restoreTraces();
    boolean hasSavedPattern();
}
