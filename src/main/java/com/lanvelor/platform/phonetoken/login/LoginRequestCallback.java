package com.lanvelor.platform.phonetoken.login;

import com.c.a.b.b;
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
        handleResult((String) result);
    }

    @Override
    public void b()
    {
        super.b();
        listener.onLoginFinished();
    }

    @Override
    public void a(b e, String responseString)
    {
        listener.onNetworkError();
    }

    public void handleResult(String result)
    {
        listener.onLoginSuccess(result, this.username);
    }

}
