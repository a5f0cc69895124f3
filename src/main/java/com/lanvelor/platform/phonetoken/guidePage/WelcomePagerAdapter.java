/*
 * Pager adapter that serves a fixed list of prebuilt page views. It adds a page to the ViewPager
 * when the pager asks for it and removes it when the pager drops it. The page view itself is the
 * key object, which is why isViewFromObject compares by identity.
 */
package com.lanvelor.platform.phonetoken.guidePage;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class WelcomePagerAdapter extends PagerAdapter {

    final WelcomePageActivity activity;
    /**
     * A raw list whose entries are cast to View on every get, so any other element type fails with
     * ClassCastException.
     */
    private final ArrayList pages;

    WelcomePagerAdapter(WelcomePageActivity activity, ArrayList list) {

        this.activity = activity;
        pages = list;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) pages.get(position));
        return pages.get(position);
    }

}
