/*
 * Reruns the fetch on pull-to-refresh; it does nothing while the fragment has no adapter.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

import com.lanvelor.phonetoken.pullrefreshlayout.OnRefreshListener;

class RefreshListener implements OnRefreshListener {
    RefreshListener(RequestListFragment requestListFragment) {
        fragment = requestListFragment;
    }

    @Override
    public void onRefresh() {
        if(fragment.adapter!=null){
            fragment.adapter.reload();
        }
    }

    final RequestListFragment fragment;
}
