/*
 * When the sliding drawer closes, shows the clock arc's mark and move icon again, clears
 * scrollOffset and scrolls the content back to the top.
 */
package com.lanvelor.platform.phonetoken.mainpage;

class DrawerCloseListener implements android.widget.SlidingDrawer.OnDrawerCloseListener
{
	final MainActivity activity;

	DrawerCloseListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void onDrawerClosed()
	{
		activity.clockArc.setMarkUp(true);
		activity.clockArc.setMoveIconVisible(true);
		activity.scrollOffset = 0;
		if (Math.abs(activity.contentLayout.getScrollY()) != 0)
		{
			// Scrolling by the negative of the current scrollY lands exactly at 0.
			activity.contentLayout.scrollBy(0,
					0 - activity.contentLayout.getScrollY());
		}

	}

}
