/*
 * Click handler for the user button; shows the activity's popup menu anchored below the clicked
 * view.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import android.view.View;

class PopupClickListener implements android.view.View.OnClickListener
{
	final MainActivity activity;

	PopupClickListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showPopupWindow(v);
	}

}
