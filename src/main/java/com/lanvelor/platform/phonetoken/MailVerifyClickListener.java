/*
 * Submits the mail verification code once the input is non-empty and passes
 * ViewUtils.isLengthValid with 6, toggling the soft keyboard first. The channel is "email" for
 * mailType "common" and "qq" for "qq"; any other type submits nothing.
 */
package com.lanvelor.platform.phonetoken;

import android.view.View;

import com.lanvelor.phonetoken.util.ViewUtils;

@SuppressWarnings("deprecation")
class MailVerifyClickListener implements View.OnClickListener {
		final MailProtectActivity activity;
		MailVerifyClickListener(MailProtectActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			if (!ViewUtils.hasEmptyInput(activity.codeInput) && ViewUtils.isLengthValid(activity.codeInput, 6)) {
				ViewUtils.toggleSoftInput(activity);
				if (activity.mailType.equals("common")) {
					activity.submitMailCode(TokenApplication.getAppToken(),
							activity.codeInput.getText().toString(), "email");
				} else if (activity.mailType.equals("qq")) {
					activity.submitMailCode(TokenApplication.getAppToken(),
							activity.codeInput.getText().toString(), "qq");
				}
			}
		}
	}
