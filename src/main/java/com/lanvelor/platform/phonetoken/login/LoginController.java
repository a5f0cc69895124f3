/*
 * Actions LoginActivity forwards to its presenter: reading the starting intent once in onCreate,
 * and sending a login with the typed credentials.
 */
package com.lanvelor.platform.phonetoken.login;

import android.content.Intent;

public interface LoginController {

    void handleIntent(Intent paramIntent);

    void login(String username, String password);

}
