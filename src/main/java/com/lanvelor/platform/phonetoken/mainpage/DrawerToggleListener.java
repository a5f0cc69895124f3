/*
 * Menu-button click handler that opens the activity's left navigation drawer.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import android.view.Gravity;
import android.view.View;

class DrawerToggleListener implements android.view.View.OnClickListener
{
	final MainActivity activity;

	DrawerToggleListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.drawerLayout.openDrawer(Gravity.LEFT);

	}

}
