package com.lanvelor.platform.phonetoken.entrustnotifi;

import android.content.DialogInterface;

class NotifyDialogCancelListener implements DialogInterface.OnCancelListener {
    final EntrustNotifyFragment outer;

    NotifyDialogCancelListener(EntrustNotifyFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Once cancelled, showLoading and hideLoading both do nothing until onCreateView runs
        // again.
        outer.dialogAllowed = false;
    }
}
