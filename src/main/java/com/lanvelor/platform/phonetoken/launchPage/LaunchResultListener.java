/*
 * Receives the outcome of the server version request: either the raw response text, or a failure
 * with no details.
 */
package com.lanvelor.platform.phonetoken.launchPage;

public interface LaunchResultListener {

    void onResponse(String response);

    void onFailure();
}
