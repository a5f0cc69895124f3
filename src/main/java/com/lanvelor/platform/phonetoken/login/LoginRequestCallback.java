/*
 * Turns the HTTP client's events for one login request into LoginCallback calls: a start, a
 * network error, or the raw result text paired with the username that was sent. Keeping the
 * username here lets the listener tell which account the reply belongs to.
 */
package com.lanvelor.platform.phonetoken.login;

import com.toolkit.core.exception.HttpException;
import com.lanvelor.phonetoken.sdk.ApiCallback;

class LoginRequestCallback extends ApiCallback
{
    final LoginApiImpl api;
    private final LoginCallback listener;
    private final String username;

    LoginRequestCallback(LoginApiImpl api, LoginCallback listener, String username)
    {
        this.api = api;
        this.listener = listener;
        this.username = username;
    }

    @Override
    public void onResult(Object result)
    {
        // The cast assumes a String body; a failure of any kind goes to onNetworkError with no
        // details.
        handleResult((String) result);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        listener.onLoginStarted();
    }

    @Override
    public void onFailure(HttpException e, String responseString)
    {
        listener.onNetworkError();
    }

    public void handleResult(String result)
    {
        listener.onLoginResult(result, this.username);
    }

}
