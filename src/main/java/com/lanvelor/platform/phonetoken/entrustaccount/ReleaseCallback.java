/*
 * Notices sent while a release is submitted: start, response string, failure.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

public interface ReleaseCallback {
	void onReleaseResult(String response);
	void onReleaseStart();
	void onReleaseFailed();
}
