package com.lanvelor.platform.phonetoken.entrustnotifi;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final EntrustNotifyFragment outer;

    DialogCancelListener2(EntrustNotifyFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Once cancelled, showLoading and hideLoading both do nothing until onCreateView runs
        // again.
        outer.dialogAllowed = false;
    }
}
