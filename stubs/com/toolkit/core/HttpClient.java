package com.toolkit.core;

import android.os.Handler;
import android.os.Looper;

import com.toolkit.core.exception.HttpException;
import com.toolkit.core.http.HttpCache;
import com.toolkit.core.http.RequestParams;
import com.toolkit.core.http.ResponseInfo;
import com.toolkit.core.http.callback.RequestCallback;
import com.toolkit.core.http.request.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the HTTP client of the view-injection and HTTP library the app was built with,
 * which no registry serves. Sends the request over HttpURLConnection on a background thread and
 * hands the body (or an HttpException) to the callback on the main looper. GET answers are kept in
 * the shared cache while its expiry time allows.
 */
public class HttpClient {
    public static final HttpCache cache = new HttpCache();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final int timeout;

    public HttpClient() {
        this(15000);
    }

    public HttpClient(int timeout) {
        this.timeout = timeout;
    }

    public void send(HttpMethod method, String url, RequestCallback callback) {
        send(method, url, new RequestParams(), callback);
    }

    public void send(final HttpMethod method, String url, RequestParams params,
                     final RequestCallback callback) {
        final String address = params == null ? url : params.appendTo(url);
        final String form = params == null ? "" : params.getBody();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try {
                    final String body = request(method, address, form);
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoading(body.length(), body.length(), true);
                            callback.onSuccess(new ResponseInfo<String>(body));
                        }
                    };
                } catch (final HttpException e) {
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, e.getMessage());
                        }
                    };
                }
                handler.post(answer);
            }
        });
    }

    private String request(HttpMethod method, String address, String form) throws HttpException {
        if (method == HttpMethod.GET) {
            String cached = cache.get(address);
            if (cached != null) {
                return cached;
            }
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (!form.isEmpty()) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.getOutputStream().write(form.getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            String body = out.toString("UTF-8");
            if (method == HttpMethod.GET) {
                cache.put(address, body);
            }
            return body;
        } catch (IOException | RuntimeException e) {
            throw new HttpException(0, String.valueOf(e));
        }
    }
}
