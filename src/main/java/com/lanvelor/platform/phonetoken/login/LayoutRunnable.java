/*
 * Positions the login logo and bottom panel from the container's measured size. LoginActivity
 * posts this on the container so it runs after layout, when getWidth and getHeight are no longer
 * 0.
 */
package com.lanvelor.platform.phonetoken.login;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class LayoutRunnable implements Runnable
{
    final LoginActivity activity;

    LayoutRunnable(LoginActivity activity)
    {
        this.activity = activity;
    }

    // centre the logo at 37% of the container height and put the bottom layout at 60%
    @Override
    public void run()
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // Half the container width minus half the logo width centres the logo; for example, a 1080
        // wide container and a 200 wide logo give a left margin of 440.
        params.leftMargin = (activity.container.getWidth() / 2 - activity.logoImage.getWidth() / 2);
        params.topMargin = (int) (activity.container.getHeight() * 0.37 - activity.logoImage.getHeight() / 2);
        activity.logoImage.setLayoutParams(params);

        // Reuses the panel's existing FrameLayout params so only topMargin changes; a 1920 tall
        // container puts the panel at 1152.
        FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) activity.bottomLayout.getLayoutParams();
        bottomParams.topMargin = (int) (activity.container.getHeight() * 0.6);
        activity.bottomLayout.setLayoutParams(bottomParams);
    }

}
