/*
 * Starts loading a user's entrust requests and reports the outcome to the callback.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

public interface RequestFetcher {
	void loadRequests(String userId,String userToken, EntrustDialogView callback);
}
