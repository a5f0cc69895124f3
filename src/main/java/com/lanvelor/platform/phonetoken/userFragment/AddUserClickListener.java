/*
 * Handles taps on the add button: it logs a "PressAddUser" analytics event through MobclickAgent,
 * then lets the presenter choose between the login screen and a toast.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import com.umeng.analytics.MobclickAgent;

import android.view.View;

class AddUserClickListener implements View.OnClickListener {

    final UserListFragment fragment;

    AddUserClickListener(UserListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.getActivity(),"PressAddUser");
        fragment.presenter.onAddClick();
    }
}
