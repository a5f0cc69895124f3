package com.toolkit.core.http.callback;

import com.toolkit.core.exception.HttpException;
import com.toolkit.core.http.ResponseInfo;

/**
 * Stand-in for the library's request callback. Each method runs on the main looper, onStart first.
 */
public abstract class RequestCallback<T> {
    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
