/*
 * Operations the main screen calls on its presenter: intent handling, choosing and refreshing the
 * current account, code and clock updates, unbinding, and reloading the account list.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import android.content.Intent;

import com.lanvelor.phonetoken.util.Credentials;

import java.util.List;

public interface MainPresenterApi {

	public void handleIntent(Intent intent);

	public void setCurrentToken(Credentials account);

	public void refreshTokenCode();

	public long getCurrentTime();

	public Credentials getCurrentToken();

	public void refreshUi();

	public void resetToken();

	public void startUnbind(Credentials unbindAccount);

	public List getAccounts();

	public void reloadTokens();
	
	public void onStop();
	
}
