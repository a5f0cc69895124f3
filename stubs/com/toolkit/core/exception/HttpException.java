package com.toolkit.core.exception;

/**
 * Stand-in for the library's failure: an HTTP status of 300 or more (code), or 0 for a request
 * that got no answer.
 */
public class HttpException extends Exception {
    public HttpException(int exceptionCode, String message) {
        super(exceptionCode + " " + message);
    }
}
