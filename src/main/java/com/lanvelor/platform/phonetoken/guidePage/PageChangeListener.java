/*
 * Keeps the four indicator dots of the welcome pager in step with the page the user lands on, by
 * writing straight into the activity's package-private dot fields and its currentPage counter. The
 * ViewPager calls onPageSelected after each page change, and only that callback does any work; the
 * two scroll callbacks are empty.
 */
package com.lanvelor.platform.phonetoken.guidePage;

import android.support.v4.view.ViewPager;

import com.lanvelor.platform.phonetoken.R;

public class PageChangeListener implements ViewPager.OnPageChangeListener
{
    /**
     * Read on every selection, so the activity's dot fields must be assigned before the pager can
     * report a page.
     */
    final WelcomePageActivity activity;

    public PageChangeListener(WelcomePageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1)
    {

    }

    @Override
    public void onPageSelected(int i)
    {
        // highlight the dot of the selected page and reset its neighbours
        switch (i) {
            // Each case focuses the dot for page i and resets only the dots next to it; dots
            // further away keep whatever drawable they already had.
            case 0:
                activity.dotFirst.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_indicator_focused));
                activity.dotSecond.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_indicator));
                break;
            case 1:
                activity.dotSecond.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_indicator_focused));
                activity.dotFirst.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_indicator));
                activity.dotThird.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_indicator));
                break;
            case 2:
                activity.dotThird.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_indicator_focused));
                activity.dotSecond.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_indicator));
                activity.dotFourth.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_indicator));
                break;
            case 3:
                activity.dotFourth.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_indicator_focused));
                activity.dotThird.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_indicator));
                break;
        }
        // Stored after the dots change, so the activity holds the same index the ViewPager
        // reported; an index outside 0 to 3 changes no dot but is still recorded.
        activity.currentPage = i;
    }
}
