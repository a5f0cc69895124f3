/*
 * Handles taps on the avatar by checking network availability first; only when a network is
 * reported does it hand the tapped view to the host to open the personal center.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import android.view.View;
import android.widget.Toast;

import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.platform.phonetoken.TokenApplication;

class AvatarClickListener implements View.OnClickListener {

    final UserListFragment fragment;

    AvatarClickListener(UserListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (DeviceInfo.isNetworkAvailable(TokenApplication.getContext())){
            fragment.host.skipToPersonalCenter(v);

        }else {
            // Without a network the host is never called, and the user only sees a short toast.
            Toast.makeText(fragment.getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
