/*
 * Fetches entrust requests with an HTTP GET that carries the user id and token as query
 * parameters. RequestResponseHandler forwards the start, result and failure to the given callback.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

import com.lanvelor.phonetoken.util.EncodedConfig;

public class HttpRequestFetcher implements RequestFetcher {

	@Override
	public void loadRequests(String userId, String userToken, EntrustDialogView callback) {
		com.toolkit.core.HttpClient client=new com.toolkit.core.HttpClient();
		// Sets the static default cache expiry of 5000 ms on every call.
		com.toolkit.core.http.HttpCache.setDefaultExpiryTime(5000L);
		com.toolkit.core.http.RequestParams params=new com.toolkit.core.http.RequestParams();
		params.addQueryStringParameter("user", userId);
		params.addQueryStringParameter("t", userToken);
		RequestResponseHandler responseHandler=new RequestResponseHandler(this,callback);
		// The URL comes from a configured constant.
		client.send(com.toolkit.core.http.request.HttpMethod.GET, EncodedConfig.encodedValue20,params,responseHandler);
	}
}
