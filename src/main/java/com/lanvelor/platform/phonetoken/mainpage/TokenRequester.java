/*
 * Server requests the presenter issues: a status check, an unbind and a badge-count query, each
 * reporting back through its own listener interface.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import com.lanvelor.phonetoken.util.Credentials;

public interface TokenRequester {
	public void requestCheck(Credentials token, CheckListener listener);

	public void requestUnbind(Credentials current, UnbindListener listener);

	public void requestQuery(Credentials account, QueryListener listener);
}
