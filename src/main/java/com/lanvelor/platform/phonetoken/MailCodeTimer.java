/*
 * Counts down the mail-code resend wait on MailProtectActivity's verify button, showing the
 * remaining whole seconds on each tick and re-enabling the button at the end.
 */
package com.lanvelor.platform.phonetoken;

import android.os.CountDownTimer;

@SuppressWarnings("deprecation")
class MailCodeTimer extends CountDownTimer {
		final MailSendClickListener listener;
		MailCodeTimer(MailSendClickListener listener, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.listener = listener;
		}

		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59,500 ms shows as 59.
			listener.activity.verifyButton.setText("稍后获取(" + millisUntilFinished / 1000
					+ ")");
		}

		public void onFinish() {
			listener.activity.verifyButton.setText("获取验证码");
			listener.activity.verifyButton.setEnabled(true);
		}
	}
