/*
 * Receives the protection-status reply as a JSON string, or a network failure.
 */
package com.lanvelor.platform.phonetoken.login;

public interface ProtectInfoCallback
{

	void onProtectResult(String protectInfo);

	void onProtectNetworkError();

}
