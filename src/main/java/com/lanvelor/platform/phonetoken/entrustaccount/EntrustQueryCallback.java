/*
 * One instance is created for each queryEntrust call, which fixes callback for that request.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import com.lanvelor.phonetoken.sdk.ApiCallback;

/**
 * Adapts ApiCallback to AccountsCallback. onStart shows loading, a String result goes to
 * onAccountsLoaded, and errors go to onAccountsFailed.
 */
class EntrustQueryCallback extends ApiCallback
{
    final AccountRequestClient apiClient;
    private final AccountsCallback callback;

    EntrustQueryCallback(AccountRequestClient accountrequestclient, AccountsCallback accountscallback)
    {
        super();
        apiClient = accountrequestclient;
        callback = accountscallback;
    }

    @Override
    public void onResult(Object obj)
    {
        // The result is cast to String; any other result type throws ClassCastException.
        onQueryResult((String)obj);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        callback.showLoading();
    }

    @Override
    public void onFailure(com.toolkit.core.exception.HttpException error, String msg)
    {
        // The exception and message are dropped; only the fact of failure is reported.
        callback.onAccountsFailed();
    }

    public void onQueryResult(String s)
    {
        callback.onAccountsLoaded(s);
    }
}
