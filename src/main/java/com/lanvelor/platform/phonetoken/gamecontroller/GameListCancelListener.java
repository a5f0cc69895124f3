/*
 * Handles a cancelled list-loading dialog: it shows a toast, sets the shared cancel flag so a late
 * list response is ignored, and finishes the activity.
 */
package com.lanvelor.platform.phonetoken.gamecontroller;

import android.content.DialogInterface;
import android.widget.Toast;

class GameListCancelListener implements DialogInterface.OnCancelListener {
    final GameControllerActivity activity;

    GameListCancelListener(GameControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Uses the application context, because the activity finishes on the next line.
        Toast.makeText(activity.getApplicationContext(), "游戏列表加载被取消", Toast.LENGTH_SHORT).show();
        GameControllerActivity.gameListCancelled = 1;
        activity.finish();
    }
}
