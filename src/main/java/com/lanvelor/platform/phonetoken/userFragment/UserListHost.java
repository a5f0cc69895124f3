package com.lanvelor.platform.phonetoken.userFragment;

import android.view.View;

import java.util.List;

/**
 * REQUIREMENT: UserListHost
 *1.Get and set the current account of the host
 *2. Access to bind the account list
 *3.Notice the change of the account list
 *4.Jump to personal center
 */
public interface UserListHost {

    /**
     * This includes the current account. buildAccountList drops it, and onAddClick caps this size
     * at five.
     */
    List getAccounts();

    void closeDrawers();

    Object getCurrentAccount();

    void setCurrentAccount(Object account);

    void removeAccount(Object account);

    void skipToPersonalCenter(View view);

    void onUserListChanged();

}
