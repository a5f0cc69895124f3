/*
 * Watches the reply to a PhoneCheckActivity request only for an expired login. A false status with
 * "_msg" equal to "login expire" shows a toast and finishes the open protection screens and the
 * activity. Every other reply is ignored, and a parse error is only printed.
 */
package com.lanvelor.platform.phonetoken;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class CodeRequestCallback extends com.toolkit.core.http.callback.RequestCallback
{

    final PhoneCheckActivity activity;

    CodeRequestCallback(PhoneCheckActivity phonecheckactivity)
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
            if(!flag && jsonobject.has("_msg") && jsonobject.getString("_msg").equals("login expire"))
            {
		Toast.makeText(activity, "验证超时，需要重新登录", Toast.LENGTH_SHORT).show();
                if(OtherActivity.instance != null)
                    OtherActivity.instance.finish();
                if(QuestionProtectActivity.instance != null)
                    QuestionProtectActivity.instance.finish();
                if(MailProtectActivity.instance != null)
                    MailProtectActivity.instance.finish();
                activity.finish();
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
	// A network failure only shows a toast asking the user to tap the button again. No button or
	// screen state is changed.
	Toast.makeText(activity , "获取验证码失败，请检查网络并点击按钮重新获取", 0).show();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
}
