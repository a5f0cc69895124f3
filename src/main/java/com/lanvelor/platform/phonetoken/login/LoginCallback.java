package com.lanvelor.platform.phonetoken.login;

/**
 * Login outcome from LoginApi; LoginPresenter passes itself to model.login.
 */
public interface LoginCallback
{

	void onLoginSuccess(String loginSuccess, String accountId);

	void onLoginFinished();

	void onNetworkError();
	
	

}
