/*
 * Receives a status check's raw server response with the checked account, or notice of failure.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import com.lanvelor.phonetoken.util.Credentials;

public interface CheckListener {

	void onCheckResult(String response, Credentials account);

	void onCheckFailed();

}
