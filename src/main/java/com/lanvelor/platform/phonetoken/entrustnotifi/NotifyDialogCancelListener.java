/*
 * Runs when the loading dialog of EntrustNotifyFragment is cancelled and blocks that fragment from
 * showing or hiding its dialog again.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

import android.content.DialogInterface;

class NotifyDialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * The fragment whose dialogAllowed flag is cleared.
     */
    final EntrustNotifyFragment fragment;

    NotifyDialogCancelListener(EntrustNotifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Once cancelled, showLoading and hideLoading both do nothing until onCreateView runs
        // again.
        fragment.dialogAllowed = false;
    }
}
