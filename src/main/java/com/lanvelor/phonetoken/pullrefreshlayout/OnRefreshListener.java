/*
 * Refresh callback type taken by PullRefreshLayout; onRefresh is redeclared with the inherited
 * signature, so one implementation satisfies both interfaces.
 */
package com.lanvelor.phonetoken.pullrefreshlayout;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Called when the user pulls the list down far enough to refresh it. It is a
 * SwipeRefreshLayout.OnRefreshListener, so PullRefreshLayout hands it on as it is.
 */
public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    void onRefresh();
}
