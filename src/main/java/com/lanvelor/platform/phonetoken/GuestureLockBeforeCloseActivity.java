/*
 * Checks the current pattern before turning the gesture lock off. onCreate loads the stored
 * pattern from "lock_key" in "user_info" and finishes at once if there is none. A match removes
 * that key, shows a toast, sends the "com.refresh.closeGuesture" broadcast and finishes. A
 * mismatch shows a toast and clears the drawn pattern one second later through resetHandler.
 * Failed attempts are neither counted nor limited here, and the close button just finishes.
 */
package com.lanvelor.platform.phonetoken;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanvelor.phonetoken.guesturelockview.LockPatternView;
import com.lanvelor.phonetoken.guesturelockview.OnPatternListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 关闭手势密码前验证原手势密码
 */
// 手势密码页面

public class GuestureLockBeforeCloseActivity extends Activity implements
        View.OnClickListener, OnPatternListener {

    LockPatternView lockPatternView;
    private List lockPattern;
    private Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guesturelock_before_close);

        closeButton = (Button) findViewById(R.id.closeButton);

        closeButton.setOnClickListener(this);

        SharedPreferences userPrefs = getSharedPreferences(
                "user_info",
                MODE_PRIVATE);
        String lockKey = userPrefs.getString("lock_key", null);
        if (lockKey == null) {
            finish();
        } else {
            lockPattern = LockPatternView.stringToPattern(lockKey);
            lockPatternView = (LockPatternView) findViewById(R.id.closeLockPatternView);

            lockPatternView.setOnPatternListener(this);

            Toast.makeText(this,
                    "关闭手势密码需要先通过原手势密码验证", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List pattern) {

    }

    // 重置手势锁
    private Handler resetHandler = new Handler() {
        // The Handler is created on the main thread during construction, so clearPattern runs on
        // the UI thread.
        public void handleMessage(android.os.Message msg) {
            switch (msg.arg1) {
                case RESET_LOCK_PATTERN:
                    lockPatternView.clearPattern();
                    break;
            }
        }
    };

    /**
     * 手势密码的错误提示以及开锁（敲定密码）。接口数据返回
     */
    @Override
    public void onPatternComplete(List newPattern) {
        // Order-sensitive comparison: the same cells in a different order do not match.
        if (newPattern.equals(lockPattern)) {

            SharedPreferences userPrefs = getSharedPreferences(
                    "user_info",
                    MODE_PRIVATE);
            // commit writes synchronously, so the key is already gone when the broadcast below
            // reaches any receiver.
            userPrefs.edit().remove("lock_key").commit();

            Toast.makeText(this, "已关闭手势密码", Toast.LENGTH_LONG).show();

            Intent intent = new Intent();
            intent.setAction("com.refresh.closeGuesture");
            sendBroadcast(intent);

            finish();

        } else {

            Toast.makeText(this, "解锁密码错误，请重新输入", Toast.LENGTH_SHORT).show();
            Message msg = new Message();
            msg.arg1 = RESET_LOCK_PATTERN;
            resetHandler.sendMessageDelayed(msg, 1000);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeButton) {
            finish();
        }
    }

    /**
     * Message tag; it must match the case in resetHandler.
     */
    private final int RESET_LOCK_PATTERN = 456;

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume report the analytics session in pairs.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
