/*
 * Receives the game-list request's start, response string, and error.
 */
package com.lanvelor.platform.phonetoken.gamecontroller;

public interface GameListView {
    void onGameListError();

    void onGameListResponse(String response);

    void showLoading();
}
