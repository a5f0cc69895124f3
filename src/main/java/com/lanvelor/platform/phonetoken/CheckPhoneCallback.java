/*
 * Handles one poll of the phone-binding status for BindPhoneActivity and keeps activity.isSent as
 * the flag for a request in flight: onStart raises it, and a false status, a parse error or a
 * network failure lower it. A true status stores the returned "appToken" as the account token,
 * saves the account and finishes binding, but only while the activity is still open.
 */
package com.lanvelor.platform.phonetoken;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"deprecation", "rawtypes"})
class CheckPhoneCallback extends com.toolkit.core.http.callback.RequestCallback {
	final BindPhoneActivity activity;
	CheckPhoneCallback(BindPhoneActivity activity) {
		this.activity = activity;
	}
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onSuccess(com.toolkit.core.http.ResponseInfo response) {
		try {
			JSONObject object = new JSONObject((String) response.result);
			boolean status = object.getBoolean("status");
			if (status) {
				if (BindPhoneActivity.instance != null && !activity.isFinishing()) {
					Toast.makeText(activity, "检测到当前登录帐号"+TokenApplication.getAccountId()+"绑定手机成功", Toast.LENGTH_SHORT).show();
					TokenApplication.setAccountToken(object
							.getString("appToken"));
					activity.saveAccount();
					activity.finishBinding();
				}
			} else if (!status) {
				// Lowering the flag lets the next timer tick send another poll.
				activity.isSent = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			activity.isSent = false;
		}
	}

	public void onStart() {
		activity.isSent = true;
	}

	@Override
	public void onFailure(com.toolkit.core.exception.HttpException error, String msg) {
		activity.isSent = false;
	}
}
