/*
 * Drives the mail-protection submit request for MailProtectActivity. onStart shows a progress
 * container with an animated icon and disables the send button. A reply with a true status opens
 * BindPhoneActivity. Whatever the reply, including one that fails to parse, onSuccess then hides
 * the container, stops the animation and re-enables the button. onFailure does the same and adds a
 * network-error toast.
 */
package com.lanvelor.platform.phonetoken;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class MailSubmitCallback extends com.toolkit.core.http.callback.RequestCallback
{
    final MailProtectActivity activity;

    MailSubmitCallback(MailProtectActivity mailProtectActivity)
    {
        super();
        activity = mailProtectActivity;
    }

    /**
     * Progress updates are ignored; the animation started in onStart is the only feedback.
     */
    @Override
    public void onLoading(long total, long current, boolean uploading)
    {
    }

    @Override
    public void onSuccess(com.toolkit.core.http.ResponseInfo response)
    {
        try {
            JSONObject jsonobject = new JSONObject((String) response.result);
            boolean flag = jsonobject.getBoolean("status");
            // A false status opens nothing and shows no message; the UI is only reset below.
            if (flag)
            {
                Intent intent = new Intent();
                intent.setClass(activity, BindPhoneActivity.class);
                activity.startActivity(intent);
            }
        }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        // These resets sit outside the try block, so they run even when the body fails to parse.
        activity.container.setVisibility(View.INVISIBLE);
        activity.iconView.clearAnimation();
        activity.sendButton.setEnabled(true);
    }

    @Override
    public void onFailure(com.toolkit.core.exception.HttpException error, String msg)
    {
        activity.container.setVisibility(View.INVISIBLE);
        activity.iconView.clearAnimation();
        activity.sendButton.setEnabled(true);
	Toast.makeText(activity, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart()
    {
        // Shows the container, starts the icon animation and disables the send button. Both
        // onSuccess and onFailure undo all three.
        activity.container.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, 0x7f040014);
        activity.iconView.startAnimation(animation);
        activity.sendButton.setEnabled(false);
    }
}
