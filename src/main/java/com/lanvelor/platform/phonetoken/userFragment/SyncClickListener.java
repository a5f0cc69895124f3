/*
 * Handles taps on the sync button: with a network it has the presenter show the confirm dialog for
 * unbinding the current account, using the fragment's activity as the dialog context; without one
 * it shows a short toast.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import android.view.View;
import android.widget.Toast;

import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.platform.phonetoken.TokenApplication;

class SyncClickListener implements View.OnClickListener {

    final UserListFragment fragment;

    SyncClickListener(UserListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (DeviceInfo.isNetworkAvailable(TokenApplication.getContext())) {
            fragment.presenter.showUnbindCurrentDialog(fragment.getActivity());
        } else {
            Toast.makeText(fragment.getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
