/*
 * Checks a PhoneCheckActivity reply for an expired login. A false status with "_msg" equal to
 * "login expire" shows a toast and finishes OtherActivity, QuestionProtectActivity,
 * BindPhoneActivity and MailProtectActivity when their static instances are set. Unlike
 * CodeRequestCallback, it does not finish the activity it holds. Other replies are ignored, parse
 * errors are printed and network failures become a toast.
 */
package com.lanvelor.platform.phonetoken;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class LoginExpiredCallback extends com.toolkit.core.http.callback.RequestCallback
{
    final PhoneCheckActivity activity;

    LoginExpiredCallback(PhoneCheckActivity phonecheckactivity)
    {
        super();
        activity = phonecheckactivity;
    }

    @Override
    public void onSuccess(com.toolkit.core.http.ResponseInfo response)
    {
        try
        {
            JSONObject jsonobject = new JSONObject((String) response.result);
            boolean flag = jsonobject.getBoolean("status");
            // The conditions are evaluated left to right, so "_msg" is read only when status is
            // false and the key exists.
            if(!flag && jsonobject.has("_msg") && jsonobject.getString("_msg").equals("login expire"))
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
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.toolkit.core.exception.HttpException error, String msg)
    {
	Toast.makeText(activity , "获取验证码失败，请检查网络并点击按钮重新获取", 0).show();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
}
