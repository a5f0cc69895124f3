/*
 * Handles the server reply to a phone-binding request started from BindPhoneActivity for the phone
 * number given at construction. A true "status" opens PhoneCheckActivity to enter the SMS code. A
 * false one either ends the login flow on an expired session or switches the screen to binding by
 * a manually sent SMS. The parsed reply is kept in activity.bindingInfo, and a parse error is
 * reported through onFailure.
 */
package com.lanvelor.platform.phonetoken;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lanvelor.phonetoken.device.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"deprecation", "rawtypes"})
class BindPhoneCallback extends com.toolkit.core.http.callback.RequestCallback {
	final BindPhoneActivity activity;
	private final String phone;
	BindPhoneCallback(BindPhoneActivity activity,final String phone) {
		this.activity = activity;
		this.phone = phone;
	}
	public void onStart() {
	}

	public void onSuccess(com.toolkit.core.http.ResponseInfo response){
		try {
			// The result is cast to String and parsed as JSON; a missing "status" key throws
			// JSONException and lands in the catch below.
			activity.bindingInfo = new JSONObject((String) response.result);
			boolean status = activity.bindingInfo.getBoolean("status");
			if (status) {
				Intent intent = new Intent();
				intent.putExtra("bindPhoneNumber", phone);
				intent.putExtra("flag", "bindPhone");
				intent.setClass(activity, PhoneCheckActivity.class);
				activity.startActivity(intent);
			} else if (!status) {
				// On "login expire", each protection screen that is still open (its static
				// instance is non-null) is finished, then this activity; a false status with
				// neither this message nor a "phone" key leaves the screen unchanged.
				if (activity.bindingInfo.has("_msg")
						&& activity.bindingInfo.getString("_msg").equals(
								"login expire")) {
					Toast.makeText(activity, "验证超时，需要重新登录", 0).show();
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
				} else if (activity.bindingInfo.has("phone")) {
					// A reply with "phone" must also carry "bindingCode", or getString throws and
					// the catch shows the failure toast; the user texts that code to the returned
					// number.
					activity.verifyCode = activity.bindingInfo.getString("bindingCode");
					activity.smsNumber = activity.bindingInfo.getString("phone");
					activity.tipView.setText("编辑短信"+ activity.verifyCode + "发送至");
					activity.descView.setText(activity.smsNumber +"即可绑定手机");
					// The number input and send button are hidden because the binding now goes by
					// the user's own SMS, not a code sent to the phone.
					activity.phoneInput.setVisibility(View.GONE);
					activity.sendCodeButton.setVisibility(View.GONE);
					activity.bindButton.setVisibility(View.VISIBLE);
					activity.titleView.setVisibility(View.VISIBLE);
					activity.linkView.setVisibility(View.VISIBLE);
					if(!DeviceInfo.isSimCardReady(activity)){
						Toast.makeText(activity, "检查本机SIM卡状态异常或未安装，请用户自主编辑短信发送绑定", Toast.LENGTH_SHORT).show();
					}
					activity.startCountdown();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Passing null as the error reuses the network-failure toast for a reply that could
			// not be parsed.
			onFailure(null, e.getMessage());
		}

	}

	@Override
	public void onFailure(com.toolkit.core.exception.HttpException error, String msg) {
		Toast.makeText(activity, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
	}

	public void onLoading(long total, long current, boolean isUploading) {

	}
}
