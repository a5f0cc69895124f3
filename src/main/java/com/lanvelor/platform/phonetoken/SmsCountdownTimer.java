/*
 * Behaves exactly like RetryCountdownTimer: the send button shows the remaining seconds on each
 * tick and is re-enabled with its default label when the count ends.
 */
package com.lanvelor.platform.phonetoken;

import android.os.CountDownTimer;

class SmsCountdownTimer extends CountDownTimer
{
    final PhoneCheckActivity activity;

    SmsCountdownTimer(PhoneCheckActivity phonecheckactivity, long millisInFuture, long countDownInterval)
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
        aobj[1] = Long.valueOf(millisUntilFinished / 1000L);
        // The label is the fixed text followed by the seconds in parentheses, for example 30 when
        // 30000 ms are left.
        activity.sendButton.setText(String.format("%s(%s)", aobj));
    }
}
