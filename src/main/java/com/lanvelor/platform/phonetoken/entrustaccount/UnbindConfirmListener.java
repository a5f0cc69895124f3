/*
 * Runs when the unbind dialog is confirmed: it releases the selected accounts, logs an analytics
 * event and leaves selection mode.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import com.umeng.analytics.MobclickAgent;

import android.content.DialogInterface;

class UnbindConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final EntrustAccountActivity activity;

    UnbindConfirmListener(EntrustAccountActivity entrustaccountactivity)
    {
        super();
        activity = entrustaccountactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if (activity.listFragment != null)
        {
            activity.listFragment.releaseSelected();
            MobclickAgent.onEvent(activity, "unBindEntrust");
        }
        // Selection mode is left even without a list fragment; the event is logged only when a
        // release was requested.
        activity.setMode(false);
    }
}
