/*
 * Three notices the account query sends its listener: a JSON result string, a failure, and the
 * start of loading.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

public interface AccountsCallback {
	void onAccountsLoaded(String result);
	void onAccountsFailed();
	void showLoading();
}
