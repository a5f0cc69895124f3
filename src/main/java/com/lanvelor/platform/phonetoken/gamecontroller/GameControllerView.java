/*
 * Screen operations the game list adapter needs from its host activity.
 */
package com.lanvelor.platform.phonetoken.gamecontroller;

public interface GameControllerView {
    void dismissLoading();

    void finishActivity();

    void setAllOffEnabled(boolean enabled);

    void setAllOnEnabled(boolean enabled);

    void showGameList();

    void showLoadingDialog(String message, boolean allowCancel);

    void showToast(String msg);
}
