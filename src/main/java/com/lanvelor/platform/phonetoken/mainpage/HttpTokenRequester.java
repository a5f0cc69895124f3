/*
 * Sends the three main-page requests to the server as GET calls. Each call uses a new HttpClient
 * and a callback that routes the reply back to the given listener. Check and unbind identify the
 * phone by account, model and IMEI, and they hand the account to their callbacks so the listener
 * learns which account the reply concerns. Query sends account and password and reports only the
 * response. Endpoint addresses come from EncodedConfig constants.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.platform.phonetoken.TokenApplication;

public class HttpTokenRequester implements TokenRequester {

	@Override
	public void requestCheck(Credentials token, CheckListener listener) {
		com.toolkit.core.HttpClient http = new com.toolkit.core.HttpClient();
		CheckStatusCallback requestCallback = new CheckStatusCallback(this, listener, token);
		com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();
		// Check and unbind send the same three parameters and differ only in endpoint and
		// callback.
		params.addQueryStringParameter("t", token.getAccount());
		params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
		params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
		http.send(com.toolkit.core.http.request.HttpMethod.GET, EncodedConfig.encodedValue11, params, requestCallback);
	}

	@Override
	public void requestUnbind(Credentials account, UnbindListener listener) {
		com.toolkit.core.HttpClient http = new com.toolkit.core.HttpClient();
		UnbindCallback requestCallback = new UnbindCallback(this, listener, account);
		com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();
		params.addQueryStringParameter("t", account.getAccount());
		params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
		params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
		http.send(com.toolkit.core.http.request.HttpMethod.GET, EncodedConfig.encodedValue10, params, requestCallback);
	}

	@Override
	public void requestQuery(Credentials account, QueryListener listener) {
		com.toolkit.core.HttpClient http = new com.toolkit.core.HttpClient();
		// Only the query clears the static HttpClient.cache before sending; check and unbind leave
		// it as it is.
		com.toolkit.core.HttpClient.cache.clear();
		QueryCallback callback = new QueryCallback(this, listener);
		com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();// 参数
		// The password value travels as "user" and the account as "t".
		params.addQueryStringParameter("user", account.getPassword());
		params.addQueryStringParameter("t", account.getAccount());
		http.send(com.toolkit.core.http.request.HttpMethod.GET, EncodedConfig.encodedValue05, params, callback);
	}
}
