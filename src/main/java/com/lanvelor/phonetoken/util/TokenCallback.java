/*
 * Request callbacks that TokenCallbackAdapter forwards from the HTTP library.
 */
package com.lanvelor.phonetoken.util;

import com.toolkit.core.http.ResponseInfo;

public interface TokenCallback {
    void onRequestStart();

    void onProgress();

    void onError();

    void onResponse(ResponseInfo<String> response);

}
