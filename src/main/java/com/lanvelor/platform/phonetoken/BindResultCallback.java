/*
 * Handles the server reply to a phone bind request for PhoneCheckActivity. onStart puts a loader
 * on the submit button and blocks clicks. On a true status, onSuccess stores the returned
 * appToken, saves the login info and reports the bind to the activity. A false status with "_msg"
 * equal to "login expire" closes the open protection screens and the activity. Any other false
 * status, and onFailure, only restore the button.
 */
package com.lanvelor.platform.phonetoken;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class BindResultCallback extends com.toolkit.core.http.callback.RequestCallback
{
    final PhoneCheckActivity activity;

    BindResultCallback(PhoneCheckActivity phonecheckactivity)
    {
        super();
        activity = phonecheckactivity;
    }

    @Override
    public void onSuccess(com.toolkit.core.http.ResponseInfo response)
    {
        try
        {
            // response.result must be a String, because it is cast before parsing.
            JSONObject jsonobject = new JSONObject((String) response.result);
            boolean flag = jsonobject.getBoolean("status");
            if(flag)
            {
                TokenApplication.setAccountToken(jsonobject.getString("appToken"));
		Toast.makeText(activity, "绑定成功!", 0).show();
                activity.saveLoginInfo();
                activity.onBindSucceed();
            }
            if(!flag)
            {
                // Only the exact message "login expire" takes this path. Each finish call is
                // guarded, so a static instance field that is null is skipped.
                if(jsonobject.has("_msg") && jsonobject.getString("_msg").equals("login expire"))
                {
		    Toast.makeText(activity, "验证超时，需要重新登录", Toast.LENGTH_SHORT).show();
                    if(OtherActivity.instance != null)
                        OtherActivity.instance.finish();
                    if(QuestionProtectActivity.instance != null)
                        QuestionProtectActivity.instance.finish();
                    if(BindPhoneActivity.instance != null)
                        BindPhoneActivity.instance.finish();
                    if(MailProtectActivity.instance != null)
                        MailProtectActivity.instance.finish();
                    activity.finish();
                } else
                {
                    // For any other false status, the loader started in onStart is stopped and the
                    // button is made clickable again so the user can resubmit. No message is
                    // shown.
                    activity.progressHelper.stopLoading(activity.submitButton);
                    activity.submitButton.setClickable(true);
                }
            }
        }
            catch(JSONException jsonexception)
            {
                // A malformed body, or a missing "status" or "appToken", is shown as a network
                // failure.
                jsonexception.printStackTrace();
                onFailure(null, jsonexception.getMessage());
        }
    }

    @Override
    public void onFailure(com.toolkit.core.exception.HttpException error, String msg)
    {
	Toast.makeText(activity, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
        activity.progressHelper.stopLoading(activity.submitButton);
        activity.submitButton.setClickable(true);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        activity.progressHelper.startLoading(activity.submitButton);
        activity.submitButton.setClickable(false);
    }
}
