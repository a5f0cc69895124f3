/*
 * Forwards the outcome of the token status request to ProtectInfoCallback: the body as a String on
 * success, or a network error with no details on failure. Unlike LoginRequestCallback, it reports
 * no start event.
 */
package com.lanvelor.platform.phonetoken.login;

import com.toolkit.core.exception.HttpException;
import com.lanvelor.phonetoken.sdk.ApiCallback;

class TokenRequestCallback extends ApiCallback
{
    final LoginApiImpl api;
    private final ProtectInfoCallback callback;

    TokenRequestCallback(LoginApiImpl api, ProtectInfoCallback callback)
    {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result)
    {
        // The body must be a String; any other type throws ClassCastException here.
        handleResult((String) result);
    }

    @Override
    public void onFailure(HttpException e, String responseString)
    {
        callback.onProtectNetworkError();
    }

    public void handleResult(String result)
    {
        callback.onProtectResult(result);
    }

}
