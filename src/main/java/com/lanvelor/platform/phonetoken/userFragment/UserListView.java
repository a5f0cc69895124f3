/*
 * Display operations the presenter calls: header name, login screen, person center and toasts.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import android.view.View;

public interface UserListView {
    void showAccount(String name);

    void showLogin();


    void showPersonCenter(View view, String name, String account);

    void showToast(String content);
}
