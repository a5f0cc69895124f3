/*
 * Adapts the HTTP client's callback for a badge-count query to a QueryListener. A response is cast
 * to String and passed on unchanged, while a transport failure becomes onQueryFailed with its
 * details discarded. Unlike the other callbacks, it carries no account.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import com.lanvelor.phonetoken.sdk.ApiCallback;

class QueryCallback extends ApiCallback {
	final HttpTokenRequester owner;
	private final QueryListener callback;

	QueryCallback(HttpTokenRequester owner, QueryListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(Object response) {
		handleQueryResponse((String)response);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onFailure(com.toolkit.core.exception.HttpException error, String errorMessage) {
		this.callback.onQueryFailed();
	}
	
	public void handleQueryResponse(String response) {
		this.callback.onQueryResult(response);
	}
}
