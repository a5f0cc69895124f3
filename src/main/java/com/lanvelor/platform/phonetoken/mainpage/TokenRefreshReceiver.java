/*
 * Forwards every broadcast it receives to its listener, ignoring the intent's action and extras.
 * The listener given at construction must be non-null.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TokenRefreshReceiver extends BroadcastReceiver {
	private TokenRefreshListener listener;

	public TokenRefreshReceiver(TokenRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onRefresh();
	}

}
