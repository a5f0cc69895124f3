/*
 * Builds and sends the login flow's requests through the HTTP client, adding the phone model and
 * IMEI as query parameters to each. login posts the credentials in the body, and fetchStatus sends
 * the token in the query. The replies go to LoginRequestCallback and TokenRequestCallback, which
 * pass them on unparsed.
 */
package com.lanvelor.platform.phonetoken.login;

import com.toolkit.core.HttpClient;
import com.toolkit.core.http.request.HttpMethod;
import com.toolkit.core.http.RequestParams;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.platform.phonetoken.TokenApplication;

public class LoginApiImpl implements LoginApi {


    @Override
    public void login(String username, String password, LoginCallback callback) {
        // Login uses 15000 where the launch check uses 5000, and fetchStatus takes the client's
        // default.
        HttpClient client = new HttpClient(15000);
        // Clears the shared static HttpClient.cache on every login attempt.
        HttpClient.cache.clear();
        LoginRequestCallback callback2 = new LoginRequestCallback(this, callback, username);
        RequestParams params = new RequestParams();
        // The credentials go in the POST body, while the device details go in the query string.
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", password);
        params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
        params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        client.send(HttpMethod.POST, EncodedConfig.loginUrl, params, callback2);
    }

    @Override
    public void fetchStatus(String token, ProtectInfoCallback callback) {
        TokenRequestCallback callback2 = new TokenRequestCallback(this, callback);
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        // The token is sent in the query under the name t.
        params.addQueryStringParameter("t", token);
        params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
        params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        client.send(HttpMethod.GET, EncodedConfig.tokenLoginUrl, params, callback2);
    }

}
