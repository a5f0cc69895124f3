/*
 * Click handler for the login screen's back button. It only finishes LoginActivity, without the
 * two-press exit prompt that onKeyDown uses.
 */
package com.lanvelor.platform.phonetoken.login;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final LoginActivity activity;

    BackClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }

}
