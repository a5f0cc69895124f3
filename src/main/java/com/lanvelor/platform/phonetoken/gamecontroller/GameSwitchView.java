package com.lanvelor.platform.phonetoken.gamecontroller;

public interface GameSwitchView {
    /**
     * i is the requested state (0 or 1), and i2 is the row, or -1 for all games.
     */
    void onSwitchFailed(int i, int i2);

    void onSwitchResponse(String str, int i, int i2);

    void showSwitchLoading();
}
