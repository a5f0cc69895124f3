package com.lanvelor.platform.phonetoken.entrustnotifi;

import com.lanvelor.phonetoken.pullrefreshlayout.OnRefreshListener;

/**
 * Pull-to-refresh does nothing until the adapter exists.
 */
class RefreshListener implements OnRefreshListener {
    RefreshListener(RequestListFragment requestListFragment) {
        outer = requestListFragment;
    }

    @Override
    public void onRefresh() {
        if(outer.adapter!=null){
            outer.adapter.reload();
        }
    }

    final RequestListFragment outer;
}
