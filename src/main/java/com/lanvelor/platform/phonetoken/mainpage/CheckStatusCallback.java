/*
 * Adapts the HTTP client's callback for a status check to a CheckListener, carrying the checked
 * account from request to result. A response is cast to String and passed on with that account. A
 * transport failure becomes onCheckFailed, and the error and message are discarded.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import com.lanvelor.phonetoken.sdk.ApiCallback;
import com.lanvelor.phonetoken.util.Credentials;

class CheckStatusCallback extends ApiCallback {
	final HttpTokenRequester owner;
	private final CheckListener callback;
	private final Credentials account;

	CheckStatusCallback(HttpTokenRequester owner, CheckListener callback, Credentials cre) {
		this.owner = owner;
		this.callback = callback;
		this.account = cre;
	}

	@Override
	public void onResult(Object response) {
		handleCheckResponse((String) response);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(com.toolkit.core.exception.HttpException error, String errorMessage) {
		this.callback.onCheckFailed();
	}
	
	public void handleCheckResponse(String response) {
		this.callback.onCheckResult(response, this.account);
	}
}
