/*
 * On a tap of the header's refresh button, leaves selection mode and clears the list fragment's
 * selection when the fragment exists.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import android.view.View;

class RefreshClickListener
    implements android.view.View.OnClickListener
{
    final EntrustAccountActivity activity;

    RefreshClickListener(EntrustAccountActivity entrustaccountactivity)
    {
        super();
        activity = entrustaccountactivity;
    }

    @Override
    public void onClick(View view)
    {
        // The mode is reset first, even when there is no fragment.
        activity.setMode(false);
        if (activity.listFragment != null)
        {
            activity.listFragment.clearSelection();
        }
    }
}
