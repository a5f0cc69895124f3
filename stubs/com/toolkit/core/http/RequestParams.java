package com.toolkit.core.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the library's request parameters: name/value pairs sent in the query string, or
 * form-encoded in the body.
 */
public class RequestParams {
    private final StringBuilder query = new StringBuilder();
    private final StringBuilder body = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        add(query, name, value);
    }

    public void addBodyParameter(String name, String value) {
        add(body, name, value);
    }

    private static void add(StringBuilder form, String name, String value) {
        try {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getBody() {
        return body.toString();
    }

    public String appendTo(String url) {
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
