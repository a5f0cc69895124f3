package com.toolkit.core.http;

/**
 * Stand-in for the library's response: the body the server sent.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
