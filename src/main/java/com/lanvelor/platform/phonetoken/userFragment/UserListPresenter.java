/*
 * Account-list operations that the fragment and its listeners call on the presenter, covering the
 * header account and add, select, unbind and update events.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvelor.phonetoken.util.Credentials;

import java.util.List;

/**
 * REQUIREMENT: UserListPresenter
 *关于绑定账号条件
 *1.判断是否有网络
 *2.是否放满
 */
public interface UserListPresenter {

    void showCurrentAccount();

    void showUnbindCurrentDialog(Context context);

    void showUnbindDialog(Context context, int position);

    void openPersonCenter(View view, int position);

    void onItemSelected(int position);

    void setCurrentAccount(Credentials credentials);

    List getAccounts();

    void removeAccount(Credentials credentials);

    void onAddClick();

    void updateAccount(Credentials credentials);

    /**
     * The fragment casts the returned adapter to UserAdapter, so an implementation must return
     * one.
     */
    RecyclerView.Adapter getAdapter();
}
