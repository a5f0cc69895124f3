/*
 * Navigation and message calls a presenter makes on its screen. delayTime is how long to wait
 * before opening the next screen, and action is handed on to that screen with it.
 */
package com.lanvelor.platform.phonetoken.launchPage;

public interface LaunchView {

    void openGestureLock(long delayTime);

    void openMainPage(long delayTime, String action);

    void showMessage(String message);

    void openLoginPage(long delayTime, String action);

    void openGuidePage(long delayTime);
}
