/*
 * Forwards the game-list HTTP events to a GameListView: start shows loading, a result is handed
 * over as a string, and a failure becomes onGameListError.
 */
package com.lanvelor.platform.phonetoken.gamecontroller;

import com.lanvelor.phonetoken.sdk.ApiCallback;

class GameListCallback extends ApiCallback {
    final GameControlClient owner;
    private final GameListView view;

    GameListCallback(GameControlClient owner, GameListView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onResult(Object obj) {
        // Assumes the HTTP result arrives as a String.
        handleResponse((String)obj);
    }

    @Override
    public void onStart() {
        // The base onStart runs first, then the view shows its loading dialog.
        super.onStart();
        view.showLoading();
    }

    @Override
    public void onFailure(com.toolkit.core.exception.HttpException error, String msg) {
        view.onGameListError();
    }

    public void handleResponse(String response) {
        view.onGameListResponse(response);
    }
}
