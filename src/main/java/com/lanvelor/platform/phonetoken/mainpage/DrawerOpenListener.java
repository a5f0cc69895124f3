/*
 * When the drawer opens, hides the clock arc's mark and move icon and, once the drawer has stopped
 * moving, scrolls the content to the offset that scrollContent accumulated.
 */
package com.lanvelor.platform.phonetoken.mainpage;

class DrawerOpenListener implements android.widget.SlidingDrawer.OnDrawerOpenListener
{
	final MainActivity activity;

	DrawerOpenListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void onDrawerOpened()
	{
		activity.clockArc.setMarkUp(false);
		activity.clockArc.setMoveIconVisible(false);
		if (!activity.drawer.isMoving()
				&& activity.scrollOffset < activity.scrollRange)
		{
			// Offset minus current scrollY gives an absolute position; e.g. an offset of 40 at
			// scrollY 25 scrolls 15 more.
			activity.contentLayout.scrollBy(0,
					(int) activity.scrollOffset
							- activity.contentLayout.getScrollY());
		}

	}

}
