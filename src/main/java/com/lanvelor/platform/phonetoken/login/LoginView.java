/*
 * Screen operations the login presenter calls. They cover locking and resetting the form, the zoom
 * animation and toasts. They also cover navigation to the verify, email, question, unbind and
 * result screens, each with an Intent the presenter fills.
 */
package com.lanvelor.platform.phonetoken.login;

import android.content.Context;
import android.content.Intent;

public interface LoginView
{
	void showLoading();
	
	void validateUsername();
	
	void showLoginFailed();
	
	void lockForm();
	
	void clearPassword();
	
	void navigateToVerify(Intent intent);
	
	void navigateToEmailVerify(Intent intent);
	
	void navigateToQuestionVerify(Intent intent);
	
	void navigateToUnbind(Intent intent);
	
	void setupBackButton(Intent intent);

	void navigateToResult(Intent intent);

	void startZoom();

	Context getContext();

	void setupInputs();

	void showToast(String string);

	void resetForm();
	
	void stopZoom();


}
