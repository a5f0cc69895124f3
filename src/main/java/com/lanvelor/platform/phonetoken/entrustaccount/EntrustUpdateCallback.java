/*
 * One instance is created for each submitEntrust call, which binds that request to its
 * ReleaseCallback.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import com.lanvelor.phonetoken.sdk.ApiCallback;

/**
 * Adapts ApiCallback to ReleaseCallback. onStart reports the start, a String result goes to
 * onReleaseResult, and errors go to onReleaseFailed.
 */
class EntrustUpdateCallback extends ApiCallback
{
    final AccountRequestClient apiClient;
    private final ReleaseCallback callback;

    EntrustUpdateCallback(AccountRequestClient accountrequestclient, ReleaseCallback releasecallback)
    {
        super();
        apiClient = accountrequestclient;
        callback = releasecallback;
    }

    @Override
    public void onResult(Object obj)
    {
        // The result is cast to String; any other result type throws ClassCastException.
        onUpdateResult((String)obj);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        callback.onReleaseStart();
    }

    @Override
    public void onFailure(com.toolkit.core.exception.HttpException error, String msg)
    {
        // The exception and message are dropped; only the fact of failure is reported.
        callback.onReleaseFailed();
    }

    public void onUpdateResult(String s)
    {
        callback.onReleaseResult(s);
    }
}
