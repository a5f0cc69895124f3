/*
 * Adapts the library's RequestCallback to TokenCallback. Start and loading run the superclass
 * handling first and then forward. Success passes the response through unchanged. Failure drops
 * the exception and message, so onError receives no detail.
 */
package com.lanvelor.phonetoken.util;

import com.toolkit.core.exception.HttpException;
import com.toolkit.core.http.ResponseInfo;
import com.toolkit.core.http.callback.RequestCallback;

class TokenCallbackAdapter extends RequestCallback {
    private final TokenCallback callback;

    TokenCallbackAdapter(TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        callback.onRequestStart();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        callback.onProgress();
    }

    @Override
    public void onSuccess(final ResponseInfo response) {
        // ResponseInfo arrives as a raw type and is passed on unchecked as ResponseInfo<String>.
        callback.onResponse(response);
    }

    @Override
    public void onFailure(HttpException error, String message) {
        callback.onError();
    }
}
