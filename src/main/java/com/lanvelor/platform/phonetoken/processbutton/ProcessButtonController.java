/*
 * Switches an ActionProcessButton between spinning and idle while also turning its clickability
 * off and on.
 */
package com.lanvelor.platform.phonetoken.processbutton;

import com.dd.processbutton.iml.ActionProcessButton;

/**
 * Drives an ActionProcessButton set to Mode.ENDLESS: any progress between 0 and 100 spins, and 0
 * is the normal state. The button takes no clicks while it spins.
 */
public class ProcessButtonController
{
    public ProcessButtonController()
    {
    }

    public void startLoading(ActionProcessButton button)
    {
        // 1 is the smallest progress that still counts as spinning; 0 would mean idle.
        button.setProgress(1);
        button.setClickable(false);
    }

    public void stopLoading(ActionProcessButton button)
    {
        button.setProgress(0);
        button.setClickable(true);
    }

}
