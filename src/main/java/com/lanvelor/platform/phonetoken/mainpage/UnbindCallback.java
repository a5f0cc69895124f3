/*
 * Adapts the HTTP client's callback for an unbind request to an UnbindListener, keeping the
 * account being unbound so the listener knows what to remove. A response is cast to String and
 * passed on with that account. A transport failure becomes onUnbindFailed, and its details are
 * discarded.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import com.lanvelor.phonetoken.sdk.ApiCallback;
import com.lanvelor.phonetoken.util.Credentials;

class UnbindCallback extends ApiCallback {
	final HttpTokenRequester owner;
	private final UnbindListener callback;
	private final Credentials account;

	UnbindCallback(HttpTokenRequester owner, UnbindListener callback, Credentials account) {
		this.owner = owner;
		this.callback = callback;
		this.account = account;
	}

	@Override
	public void onResult(Object response) {
		handleUnbindResponse((String)response);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onFailure(com.toolkit.core.exception.HttpException error, String errorMessage) {
		this.callback.onUnbindFailed();
	}
	
	public void handleUnbindResponse(String response) {
		this.callback.onUnbindResult(response, this.account);
	}
}
