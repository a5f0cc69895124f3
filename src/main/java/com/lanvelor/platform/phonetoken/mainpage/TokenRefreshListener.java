/*
 * Callback that TokenRefreshReceiver invokes whenever it receives a broadcast.
 */
package com.lanvelor.platform.phonetoken.mainpage;

public interface TokenRefreshListener {
	public void onRefresh();
}
