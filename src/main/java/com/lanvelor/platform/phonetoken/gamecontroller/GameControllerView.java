package com.lanvelor.platform.phonetoken.gamecontroller;

/**
 * Screen hooks the adapter calls. setAll*Enabled(false) means that bulk action is already in
 * effect.
 */
public interface GameControllerView {
    void dismissLoading();

    void finishActivity();

    void setAllOffEnabled(boolean z);

    void setAllOnEnabled(boolean z);

    void showGameList();

    void showLoadingDialog(String str, boolean z);

    void showToast(String str);
}
