/*
 * Forwards one switch request's HTTP events to a GameSwitchView, tagging each with the requested
 * state and row index passed to its constructor.
 */
package com.lanvelor.platform.phonetoken.gamecontroller;

import com.lanvelor.phonetoken.sdk.ApiCallback;

class GameSwitchCallback extends ApiCallback {
    final GameControlClient owner;
    private final GameSwitchView view;
    /**
     * The requested state (0 or 1) and row index, with -1 for all games. Both are passed back
     * unchanged on success and on failure, so the view can update or revert the right row.
     */
    private final int switchState;
    private final int index;

    GameSwitchCallback(GameControlClient owner, GameSwitchView view, int switchState, int index) {
        this.owner = owner;
        this.view = view;
        this.switchState = switchState;
        this.index = index;
    }

    @Override
    public void onResult(Object obj) {
        handleResponse((String)obj);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the non-cancellable switch dialog when the request begins.
        view.showSwitchLoading();
    }

    @Override
    public void onFailure(com.toolkit.core.exception.HttpException error, String msg) {
        view.onSwitchFailed(switchState, index);
    }

    public void handleResponse(String response) {
        view.onSwitchResponse(response, switchState, index);
    }
}
