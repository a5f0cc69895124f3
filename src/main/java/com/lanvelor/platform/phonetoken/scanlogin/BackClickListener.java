/*
 * Closes the CaptureActivity when its back button is clicked, and plays the push_in and push_out
 * animations for the transition.
 */
package com.lanvelor.platform.phonetoken.scanlogin;

import android.view.View;

import com.lanvelor.platform.phonetoken.R;

class BackClickListener implements View.OnClickListener {
	final CaptureActivity activity;

	BackClickListener(CaptureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_in,
                R.anim.push_out);
	}
}
