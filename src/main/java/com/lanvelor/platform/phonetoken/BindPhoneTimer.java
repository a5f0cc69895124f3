package com.lanvelor.platform.phonetoken;

import android.os.CountDownTimer;
import android.widget.Toast;

@SuppressWarnings("deprecation")
class BindPhoneTimer extends CountDownTimer {
	final BindPhoneActivity activity;
	BindPhoneTimer(BindPhoneActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	// Polls the binding status on each tick unless a request is still pending
	public void onTick(long millisUntilFinished) {
		// CheckPhoneCallback raises isSent in onStart and lowers it on a false status or an error.
		// After a success it stays raised, which stops further polls.
		if (!activity.isSent) {
			activity.requestPhoneStatus(TokenApplication.getAppToken());
		}
	}

	public void onFinish() {
		activity.countDownTimer.cancel();
		Toast.makeText(activity, "检测绑定超时，跳转到登录", 0).show();
		if (OtherActivity.instance != null) {
			OtherActivity.instance.finish();
		}
		if (QuestionProtectActivity.instance != null) {
			QuestionProtectActivity.instance.finish();
		}
		if (MailProtectActivity.instance != null) {
			MailProtectActivity.instance.finish();
		}
		activity.finish();
	}

}
