/*
 * Picks the next screen once the guide pages are done. It reads the same stored settings as the
 * launch screen, but with no delay and no version check, and it never calls openGuidePage.
 */
package com.lanvelor.platform.phonetoken.guidePage;

import com.lanvelor.platform.phonetoken.launchPage.LaunchPresenter;
import com.lanvelor.platform.phonetoken.launchPage.LaunchSettings;
import com.lanvelor.platform.phonetoken.launchPage.LaunchSettingsImpl;
import com.lanvelor.platform.phonetoken.launchPage.LaunchView;

public class StartupNavigator implements LaunchPresenter
{

    private LaunchView view;
    private LaunchSettings settings;

    public StartupNavigator(LaunchView view)
    {
        this.view = view;
        this.settings = new LaunchSettingsImpl();
    }

    @Override
    public void start()
    {
        // With no stored account the user must log in first. The lock is checked only when an
        // account exists, and an enabled lock with no saved pattern falls through to the main
        // page.
        if (settings.needsActivation()) {
            view.openLoginPage(0, "Login_For_Activate");
        } else {
            if ( settings.isLockEnabled()) {
                if ( settings.hasGestureLock()) {
                    view.openGestureLock(0);
                } else {
                    view.openMainPage(0, "Login_Without_GuestureLock");
                }
            } else {
                view.openMainPage(0, "Login_Without_openLock");
            }
        }
    }
}
