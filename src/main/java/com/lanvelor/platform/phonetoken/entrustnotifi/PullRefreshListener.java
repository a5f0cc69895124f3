/*
 * Turns a pull-to-refresh gesture into a reload of the fragment's request adapter, and does
 * nothing if no adapter has been set.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

import com.lanvelor.phonetoken.pullrefreshlayout.OnRefreshListener;

class PullRefreshListener implements OnRefreshListener {
    final EntrustNotifyFragment fragment;

    PullRefreshListener(EntrustNotifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.adapter != null) {
            fragment.adapter.reload();
        }
    }
}
