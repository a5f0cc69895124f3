/*
 * Cancelling the loading dialog sets the fragment's showDialog flag to false. After that,
 * showLoading opens no new dialog and hideLoading does nothing.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    DialogCancelListener(RequestListFragment requestListFragment) {
        fragment = requestListFragment;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.showDialog=false;
    }

    final RequestListFragment fragment;
}
