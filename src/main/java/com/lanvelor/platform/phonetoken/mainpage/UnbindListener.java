/*
 * Receives an unbind request's raw response with its account, or notice of failure.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import com.lanvelor.phonetoken.util.Credentials;

public interface UnbindListener {
	
	public void onUnbindResult(String response, Credentials account);
	
	public void onUnbindFailed();
}
