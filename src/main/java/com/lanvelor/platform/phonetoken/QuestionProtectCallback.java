/*
 * Handles the reply to a security-question check from QuestionProtectActivity. A true status opens
 * BindPhoneActivity. A false status whose URL-decoded "_msg" is "login expire" shows a toast,
 * finishes OtherActivity if it is set, and closes this activity. Any other "_msg" is shown and
 * used to clear the answer whose question it names. Parse errors are reported through onFailure as
 * a network failure.
 */
package com.lanvelor.platform.phonetoken;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class QuestionProtectCallback extends com.toolkit.core.http.callback.RequestCallback
{
    final QuestionProtectActivity activity;

    QuestionProtectCallback(QuestionProtectActivity questionprotectactivity)
    {
        super();
        activity = questionprotectactivity;
    }

    /**
     * Progress is ignored, and onStart does nothing, so this callback shows no loading state.
     */
    @Override
    public void onLoading(long total, long current, boolean uploading)
    {
    }

    @Override
    public void onSuccess(com.toolkit.core.http.ResponseInfo response)
    {
        try
        {
            JSONObject jsonobject = new JSONObject((String) response.result);
            boolean flag = jsonobject.getBoolean("status");
            // On success this activity is not finished, so it stays beneath BindPhoneActivity.
            if(flag)
            {
                Intent intent = new Intent();
                intent.setClass(activity, BindPhoneActivity.class);
                activity.startActivity(intent);
            }
            // The second branch re-checks the decoded message instead of using a plain else. As a
            // result, a false status without "_msg" does nothing at all.
            if(!flag)
                if(jsonobject.has("_msg") && com.lanvelor.phonetoken.util.ViewUtils.urlDecode(jsonobject.getString("_msg")).equals("login expire"))
                {
		    Toast.makeText(activity, "验证超时，需要重新登录", Toast.LENGTH_SHORT).show();
                    if(OtherActivity.instance != null)
                        OtherActivity.instance.finish();
                    activity.finish();
                } else
                if(jsonobject.has("_msg") && !com.lanvelor.phonetoken.util.ViewUtils.urlDecode(jsonobject.getString("_msg")).equals("login expire"))
                {
                    // The decoded message is shown as-is, then searched for the decoded Q1, Q2
                    // and Q3 texts from the extras in that order. The first match wins, so at
                    // most one answer field is cleared.
                    String message = com.lanvelor.phonetoken.util.ViewUtils.urlDecode(jsonobject.getString("_msg"));
		   Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    // mark the answer whose question is named in the server message
                    if(message.contains(com.lanvelor.phonetoken.util.ViewUtils.urlDecode(activity.extras.getString("Q1"))))
                    {
                        com.lanvelor.phonetoken.util.ViewUtils.markInvalid(activity.answer1Input);
                        activity.answer1Input.setText("");
                    } else
                    if(message.contains(com.lanvelor.phonetoken.util.ViewUtils.urlDecode(activity.extras.getString("Q2"))))
                    {
                        com.lanvelor.phonetoken.util.ViewUtils.markInvalid(activity.answer2Input);
                        activity.answer2Input.setText("");
                    } else
                    if(message.contains(com.lanvelor.phonetoken.util.ViewUtils.urlDecode(activity.extras.getString("Q3"))))
                    {
                        com.lanvelor.phonetoken.util.ViewUtils.markInvalid(activity.answer3Input);
                        activity.answer3Input.setText("");
                    }
                }
        }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                onFailure(null, jsonexception.getMessage());
        }
    }

    /**
     * Only shows a toast; no screen or field state is changed.
     */
    @Override
    public void onFailure(com.toolkit.core.exception.HttpException error, String msg)
    {
	Toast.makeText(activity, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart()
    {
    }
}
