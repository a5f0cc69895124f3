/*
 * Finishes the CaptureActivity when a dialog is cancelled; the camera error dialog uses it, so
 * cancelling closes the screen just as confirming does.
 */
package com.lanvelor.platform.phonetoken.scanlogin;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final CaptureActivity activity;

	FinishOnCancelListener(CaptureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
