/*
 * Handles the reply to a mail-code request from MailProtectActivity. Only a false status whose
 * "_msg" equals "login expire" acts: it finishes any open OtherActivity and
 * QuestionProtectActivity, then this activity. A true status, or a false one with another message,
 * does nothing. A parse error is only logged, and a network failure shows a toast.
 */
package com.lanvelor.platform.phonetoken;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"deprecation", "rawtypes"})
class MailProtectCallback extends com.toolkit.core.http.callback.RequestCallback {
		final MailProtectActivity activity;
		MailProtectCallback(MailProtectActivity activity) {
			this.activity = activity;
		}
		public void onStart() {

		}

		public void onLoading(long total, long current, boolean isUploading) {
		}

		public void onSuccess(com.toolkit.core.http.ResponseInfo response) {
			try {
				JSONObject object = new JSONObject((String) response.result);
				boolean status = object.getBoolean("status");
				if (!status) {

					if (object.has("_msg")
							&& object.getString("_msg").equals("login expire")) {
						Toast.makeText(activity, "验证超时，需要重新登录", 0).show();

						if (OtherActivity.instance != null) {
							OtherActivity.instance.finish();
						}
						if (QuestionProtectActivity.instance != null) {
							QuestionProtectActivity.instance.finish();
						}
						activity.finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(com.toolkit.core.exception.HttpException error, String msg) {
			Toast.makeText(activity, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
