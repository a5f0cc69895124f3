/*
 * Finishes the CaptureActivity when a dialog button is pressed; the camera error dialog uses it
 * for its confirm button.
 */
package com.lanvelor.platform.phonetoken.scanlogin;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final CaptureActivity activity;

	FinishOnClickListener(CaptureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
