package com.lanvelor.platform.phonetoken.gamecontroller;

public interface GameSwitchView {
    /**
     * onOff is the requested state (0 or 1), and index is the row, or -1 for all games.
     */
    void onSwitchFailed(int onOff, int index);

    void onSwitchResponse(String response, int onOff, int index);

    void showSwitchLoading();
}
