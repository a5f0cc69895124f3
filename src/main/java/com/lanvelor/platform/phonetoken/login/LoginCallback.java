/*
 * Callback set a login request reports to: start, the raw reply with the account id, or a network
 * failure.
 */
package com.lanvelor.platform.phonetoken.login;

public interface LoginCallback
{

	void onLoginResult(String result, String accountId);

	void onLoginStarted();

	void onNetworkError();
	
	

}
