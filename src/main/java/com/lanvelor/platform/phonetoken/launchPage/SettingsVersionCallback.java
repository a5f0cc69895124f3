/*
 * Adapts the HTTP client's ApiCallback to LaunchResultListener. A result is cast to String and
 * passed on as the raw response, and any HTTP failure becomes a bare onFailure, with the exception
 * and body dropped.
 */
package com.lanvelor.platform.phonetoken.launchPage;

import com.toolkit.core.exception.HttpException;
import com.lanvelor.phonetoken.sdk.ApiCallback;

class SettingsVersionCallback extends ApiCallback {
    final LaunchSettingsImpl settings;
    private final LaunchResultListener callback;

    SettingsVersionCallback(LaunchSettingsImpl settings, LaunchResultListener callback)
    {
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result)
    {
        // The cast assumes the client delivers the body as a String; any other type throws
        // ClassCastException here.
        handleResponse((String) result);
    }

    public void handleResponse(String response)
    {
        callback.onResponse(response);
    }

    @Override
    public void onFailure(HttpException e, String responseString)
    {
        callback.onFailure();
    }

}
