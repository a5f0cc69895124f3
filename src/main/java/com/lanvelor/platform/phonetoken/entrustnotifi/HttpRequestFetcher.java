package com.lanvelor.platform.phonetoken.entrustnotifi;

import com.lanvelor.phonetoken.util.EncodedConfig;

public class HttpRequestFetcher implements RequestFetcher {

	@Override
	public void loadRequests(String userId, String userToken, EntrustDialogView callback) {
		com.c.a.a_2 client=new com.c.a.a_2();
		com.c.a.c.a_2.a(5000L);
		com.c.a.c.f params=new com.c.a.c.f();
		params.a("user", userId);
		params.a("t", userToken);
		RequestResponseHandler responseHandler=new RequestResponseHandler(this,callback);
		client.a(com.c.a.c.b.d.GET, EncodedConfig.encodedValue20,params,responseHandler);
	}
}
