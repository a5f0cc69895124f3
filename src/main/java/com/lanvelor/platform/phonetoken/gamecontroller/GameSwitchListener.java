/*
 * Sends a switch request when the user flips a row's switch: off requests state 0, and on requests
 * state 1, for the game at the bound position.
 */
package com.lanvelor.platform.phonetoken.gamecontroller;

import android.widget.CompoundButton;

import java.util.Map;

class GameSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final GameListAdapter adapter;
    private final int position;

    GameSwitchListener(GameListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires only on user flips, since bindGame detaches this listener while setting the switch
        // in code. The row's gameKey is read when the flip happens, and the adapter receives the
        // result.
        if (!isChecked) { // 游戏状态关闭
            adapter.api.switchGame(adapter.user, ((Map) adapter.games.get(position)).get("gameKey").toString(), 0, position, adapter);
        } else if (isChecked) { // 游戏状态开启
            adapter.api.switchGame(adapter.user, ((Map) adapter.games.get(position)).get("gameKey").toString(), 1, position, adapter);
        }
    }
}
