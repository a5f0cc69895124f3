/*
 * Counts down on PhoneCheckActivity's send button. Each tick writes a label with the whole seconds
 * left. On finish the button gets its default label back and is enabled.
 */
package com.lanvelor.platform.phonetoken;

import android.os.CountDownTimer;

class RetryCountdownTimer extends CountDownTimer
{
    final PhoneCheckActivity activity;

    RetryCountdownTimer(PhoneCheckActivity phonecheckactivity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        activity = phonecheckactivity;
    }

    @Override
    public void onFinish()
    {
        activity.sendButton.setText("获取验证码");
        activity.sendButton.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        Object aobj[] = new Object[2];
        aobj[0] = "稍后获取";
        // Integer division truncates, so 59999 ms left shows as 59.
        aobj[1] = Long.valueOf(millisUntilFinished / 1000L);
        activity.sendButton.setText(String.format("%s(%s)", aobj));
    }
}
