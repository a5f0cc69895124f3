package com.toolkit.core.http.request;

/**
 * Stand-in for the library's request methods.
 */
public enum HttpMethod {
    GET, POST
}
