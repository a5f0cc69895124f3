/*
 * Adapts RequestCallback<String> so subclasses receive only the response body, through onResult.
 */
package com.lanvelor.phonetoken.sdk;

import com.toolkit.core.http.ResponseInfo;
import com.toolkit.core.http.callback.RequestCallback;

/**
 * Hands the response body to onResult.
 */
public abstract class ApiCallback extends RequestCallback<String> {

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The body is passed as it is, a String typed as Object.
        onResult(responseInfo.result);
    }

    public abstract void onResult(Object result);
}
