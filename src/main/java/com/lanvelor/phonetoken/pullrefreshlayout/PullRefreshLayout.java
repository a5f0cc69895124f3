/*
 * Subclass of SwipeRefreshLayout so layouts and screens can name this type; everything except
 * setRefreshStyle is inherited.
 */
package com.lanvelor.phonetoken.pullrefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a single list child, done by the support library's SwipeRefreshLayout.
 * setOnRefreshListener and setRefreshing are its own.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor, passing the XML attributes on to
     * SwipeRefreshLayout.
     */
    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Style 0 is the material spinner, the one the screens ask for and the only one
     * SwipeRefreshLayout draws, so there is nothing to switch.
     */
    public void setRefreshStyle(int style) {
    }
}
