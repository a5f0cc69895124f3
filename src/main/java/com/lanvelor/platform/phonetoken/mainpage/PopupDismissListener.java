/*
 * Clears the anchor view's selected state when the popup closes, undoing the setSelected(true) in
 * showPopupWindow.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import android.view.View;

class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener
{
	final MainActivity activity;

	private final View anchorView;

	PopupDismissListener(MainActivity mainactivity, View view)
	{
		activity = mainactivity;
		anchorView = view;
	}

	@Override
	public void onDismiss()
	{
		anchorView.setSelected(false);
	}

}
