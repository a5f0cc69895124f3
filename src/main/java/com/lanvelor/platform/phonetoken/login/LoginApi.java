/*
 * Server calls of the login flow: a password login and a status fetch with a token, each answering
 * through its own callback.
 */
package com.lanvelor.platform.phonetoken.login;

public interface LoginApi {

    void fetchStatus(String token, ProtectInfoCallback callback);

    void login(String username, String password, LoginCallback callback);

}
