package com.lanvelor.platform.phonetoken.mainpage;

import com.lanvelor.phonetoken.sdk.ApiCallback;

class QueryCallback extends ApiCallback {
	final HttpTokenRequester owner;
	private final QueryListener callback;

	QueryCallback(HttpTokenRequester owner2, QueryListener callback) {
		owner = owner2;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object response) {
		handleQueryResponse((String)response);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
	
	@Override
	public void onFailure(com.c.a.b.b error, String errorMessage) {
		this.callback.onQueryFailed();
	}
	
	public void handleQueryResponse(String response) {
		this.callback.onQueryResult(response);
	}
}
