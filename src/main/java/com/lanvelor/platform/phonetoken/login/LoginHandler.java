/*
 * Handler that hides LoginActivity's message bar when the delayed message from showToast arrives.
 * It matches on arg1 being 2403, not on what, so that value must stay the same in both places.
 */
package com.lanvelor.platform.phonetoken.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoginHandler extends Handler
{
    final LoginActivity activity;

    LoginHandler(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg)
    {
        if (msg.arg1 == 2403)
            activity.messageButton.setVisibility(View.INVISIBLE);
    }

}
