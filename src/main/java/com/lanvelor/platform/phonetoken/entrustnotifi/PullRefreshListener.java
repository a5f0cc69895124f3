package com.lanvelor.platform.phonetoken.entrustnotifi;

import com.lanvelor.platform.phonetoken.entrustnotifi.RefreshListener;

/**
 * A pull-to-refresh reloads the adapter. It does nothing if the adapter isn't built yet.
 */
class PullRefreshListener implements RefreshListener {
    final EntrustNotifyFragment outer;

    PullRefreshListener(EntrustNotifyFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onRefresh() {
        if (outer.adapter != null) {
            outer.adapter.reload();
        }
    }
}
