/*
 * Adapts the HTTP library's ApiCallback to an EntrustDialogView for a single request fetch.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

import com.lanvelor.phonetoken.sdk.ApiCallback;

/**
 * Success passes the string to onRequestsLoaded, start calls showLoadingDialog, and errors call
 * onRequestsFailed.
 */
class RequestResponseHandler extends ApiCallback {
	/**
	 * The fetcher argument is not stored; only the callback is kept.
	 */
	RequestResponseHandler(HttpRequestFetcher fetcher, EntrustDialogView callback) {
		this.callback = callback;
	}
	@Override
    public void onResult(Object response) {
		// Casts the raw result to String before passing it on; a result of another type would
		// throw ClassCastException.
		handleResponse((String) response);
	}
	@Override
	public void onStart() {
		// The base onStart runs before the callback shows its loading state.
		super.onStart();
		callback.showLoadingDialog();
	}
	@Override
	public void onFailure(com.toolkit.core.exception.HttpException error, String msg) {
		this.callback.onRequestsFailed();
	}
	
	public void handleResponse(String response) {
		this.callback.onRequestsLoaded(response);
	}
	private final EntrustDialogView callback;
}
