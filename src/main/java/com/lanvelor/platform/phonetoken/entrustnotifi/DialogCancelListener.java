package com.lanvelor.platform.phonetoken.entrustnotifi;

import android.content.DialogInterface;

/**
 * A cancelled dialog clears showDialog so that later showLoading and hideLoading calls skip the
 * dialog.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    DialogCancelListener(RequestListFragment requestListFragment) {
        outer = requestListFragment;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        outer.showDialog=false;
    }

    final RequestListFragment outer;
}
