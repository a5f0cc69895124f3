/*
 * Handles the reply to the phone-code verification sent from PhoneCheckActivity. On status true it
 * stores the appToken in TokenApplication, shows the bind toast, saves the login and reports the
 * bind to the activity. On false it shows an error toast and logs a BindFail analytics event.
 * onStart locks the activity's submit button, and every outcome restores it.
 */
package com.lanvelor.platform.phonetoken;

import com.umeng.analytics.MobclickAgent;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyPhoneCallback extends com.toolkit.core.http.callback.RequestCallback
{
    /**
     * Gives access to the activity's progressHelper and submitButton, which this callback changes
     * directly.
     */
    final PhoneCheckActivity activity;

    VerifyPhoneCallback(PhoneCheckActivity phonecheckactivity)
    {
        super();
        activity = phonecheckactivity;
    }

    @Override
    public void onSuccess(com.toolkit.core.http.ResponseInfo response)
    {
        try
        {
            // The result must be a JSON object string. Any other body throws JSONException here
            // and ends in the catch.
            JSONObject jsonobject = new JSONObject((String) response.result);
            // A missing or non-boolean status also throws and ends in the catch.
            boolean flag = jsonobject.getBoolean("status");
            // Success requires "appToken" in the body. If it is missing, getString throws, and the
            // catch shows the generic failure toast instead.
            if(flag)
            {
                TokenApplication.setAccountToken(jsonobject.getString("appToken"));
		Toast.makeText(activity,"绑定成功!", 0).show();
                activity.saveLoginInfo();
                activity.onBindSucceed();
            }
            // Since flag is a plain boolean, exactly one of the two blocks runs.
            if(!flag)
            {
		Toast.makeText(activity,"验证码错误或网络请求不成功", 0).show();
                // Reports the failed bind to analytics under the event name BindFail.
                MobclickAgent.onEvent(activity, "BindFail");
            }
            // Reached on both outcomes. The catch and the error override repeat these two lines,
            // so each path ends with the submit button unlocked.
            activity.progressHelper.stopLoading(activity.submitButton);
            activity.submitButton.setClickable(true);
        }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
		Toast.makeText(activity,"请求失败，请稍后再试", 0).show();
                activity.progressHelper.stopLoading(activity.submitButton);
                activity.submitButton.setClickable(true);
        }
    }

    @Override
    public void onFailure(com.toolkit.core.exception.HttpException error, String msg)
    {
	// Covers a request that never got a usable HTTP answer, with its own wording, unlike a wrong
	// code.
	Toast.makeText(activity, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
        activity.progressHelper.stopLoading(activity.submitButton);
        activity.submitButton.setClickable(true);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Locks the submit button while the request is in flight.
        activity.progressHelper.startLoading(activity.submitButton);
        activity.submitButton.setClickable(false);
    }
}
