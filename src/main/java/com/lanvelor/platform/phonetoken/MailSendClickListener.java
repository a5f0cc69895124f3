/*
 * Starts a mail verification code request. It disables the send button, starts a 60-second
 * MailCodeTimer with one-second ticks that re-enables it, and asks for a code by "email" or "qq"
 * according to activity.mailType.
 */
package com.lanvelor.platform.phonetoken;

import android.view.View;

@SuppressWarnings("deprecation")
class MailSendClickListener implements View.OnClickListener {
	final MailProtectActivity activity;
	MailSendClickListener(MailProtectActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.verifyButton.setEnabled(false);
		activity.countDownTimer = new MailCodeTimer(this, 60000, 1000).start();
		// Any other mailType sends no request, yet the button still waits out the countdown.
		if (activity.mailType.equals("common")) {
			activity.requestMailCode(TokenApplication.getAppToken(), "email");
		} else if (activity.mailType.equals("qq")) {
			activity.requestMailCode(TokenApplication.getAppToken(), "qq");
		}
	}
}
