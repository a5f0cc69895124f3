/*
 * Game-control requests: load the user's game list, or switch one game or all games on or off.
 * Results go to the given view.
 */
package com.lanvelor.platform.phonetoken.gamecontroller;

import com.lanvelor.phonetoken.util.Credentials;

public interface GameControlApi {
    void loadGameList(Credentials user, GameListView view);
    void switchGame(Credentials user, String gameKey, int onOff, int index, GameSwitchView view);
}
