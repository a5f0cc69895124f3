/*
 * Unlock screen that compares a drawn pattern with the one stored under "lock_key" in the
 * "user_info" preferences and opens MainPageActivity on a match. Misses are counted in errorCount
 * and saved with a timestamp in the "use_log" preferences, so the count survives a restart. The
 * count selects the response: retry toasts, 30-second lockouts at 5 and 10, a forgot-password
 * button with a remaining-tries toast from 11, and at 15 a dialog that wipes stored lock and user
 * data and returns to the login screen. After most misses a delayed Handler message clears the
 * pattern one second later, and each focus change passes a snapshot of the content layout to
 * BlurTask.
 */
package com.lanvelor.platform.phonetoken;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.phonetoken.guesturelockview.BlurUtil;
import com.lanvelor.phonetoken.guesturelockview.DisplayMode;
import com.lanvelor.phonetoken.guesturelockview.LockPatternView;
import com.lanvelor.phonetoken.guesturelockview.OnPatternListener;
import com.lanvelor.phonetoken.storage.UserStore;
import com.lanvelor.phonetoken.util.DeviceInfo;

import java.util.List;

// 手势密码页面

public class GuestureLockActivity extends Activity implements
        View.OnClickListener, OnPatternListener {

    LockPatternView lockPatternView;
    private SharedPreferences userPrefs;
    private SharedPreferences.Editor prefsEditor;
    private List lockPattern;
    TextView errorText;
    private Button forgetButton;
    /**
     * Restored from preferences in onCreate and reset to 0 after a successful unlock.
     */
    private int errorCount = 0;
    /**
     * Created only by clearLockData; onDestroy closes it if it was created.
     */
    public UserStore lockManager;
    private CountDownTimer lockTimer;
    /**
     * Holds the time of the last Back press for the press-twice-to-exit check.
     */
    private long lastBackPressTime = 0;

    LinearLayout contentLayout;

    FrameLayout overlayLayout;

    //加载手机里保存的手势密码的错误次数
    private void loadErrorCount() {
        SharedPreferences prefs = getSharedPreferences("use_log", MODE_PRIVATE);
        // Defaults to 0 when no count has been saved yet.
        errorCount = prefs.getInt("last_error_input", 0);
    }

    //保存手势密码的错误的次数
    private void saveErrorCount(int errorCount) {
        // Mode 0 is MODE_PRIVATE; commit writes synchronously before returning.
        prefsEditor = getSharedPreferences("use_log", 0).edit();
        prefsEditor.putInt("last_error_input", errorCount);
        prefsEditor.putLong("last_input_time", DeviceInfo.getCurrentTime());
        prefsEditor.commit();

    }

    /**
     * Cached blur result, so the blur is computed at most once per activity instance.
     */
    Bitmap blurredBackground = null;

    final void blurBackground(Context context, Bitmap bitmap) {
        // Once a result exists, later calls ignore the bitmap they are given.
        if (blurredBackground == null) {
            // 只模糊化一次
            blurredBackground = BlurUtil
                    .blur(context, bitmap, 12);
        }
    }

    final void clearLockData() {
        lockManager = new UserStore(this);
        // Preferences are cleared only when clearAll reports success; otherwise the lock key,
        // current user and error count all stay.
        if (lockManager.clearAll()) {
            // 清除本地保存的手势密码和当前用户
            userPrefs = getSharedPreferences("user_info", 0);
            prefsEditor = userPrefs.edit();
            prefsEditor.remove("lock_key").commit();
            prefsEditor.remove("current_user").commit();

            //清错误登录的本地标记
            prefsEditor = getSharedPreferences("use_log", 0).edit();
            prefsEditor.remove("last_error_input").commit();
            prefsEditor.remove("last_input_time").commit();
        }
    }

    /**
     * 手势密码的错误提示以及开锁（敲定密码）。接口数据返回
     */
    @Override
    public void onPatternComplete(List newPattern) {
        // List.equals compares elements in order, so the same cells drawn in a different order do
        // not match.
        if (newPattern.equals(lockPattern)) {
            errorCount = 0;
            saveErrorCount(errorCount);
            Intent intent = new Intent();
            intent.setAction("Login_With_GuestureLock");
            intent.setClass(GuestureLockActivity.this,
                    MainPageActivity.class);
            startActivity(intent);
            finish();

        } else {
            lockPatternView.setDisplayMode(DisplayMode.Wrong);
            // The failure count is written back on each miss, so a restart keeps it.
            errorCount = errorCount + 1;
            saveErrorCount(errorCount);
            // 手势密码输入错误
            lockPatternView.clearPattern();
            // Walk-through of the branches: counts 1-4 fall to the final else and get a toast; 5
            // and 10 start a lockout; 6-9 get a toast; 11-14 show how many tries remain (12 gives
            // 3); 15 and up open the wipe dialog.
            if (errorCount >= 15) {

                // The overlay stays visible while the dialog is shown; the dismiss listener below
                // hides it again.
                overlayLayout.setVisibility(View.VISIBLE);

                View view = View.inflate(this, R.layout.lockview_errordialog,
                        null);
                TextView errorTextView = (TextView) view
                        .findViewById(R.id.errorDialogText);// 错误提示
                errorTextView.setText("已经连续多次输错手势，手势密码验证\n        已关闭，请重新登录帐号");
                // errorDialog is created in onCreate and reused here and in the forgot-password
                // flow.
                errorDialog.setContentView(view);
                errorDialog.setCanceledOnTouchOutside(false);
                errorDialog.show();
                errorDialog.getWindow().setGravity(Gravity.CENTER);
                ImageButton confirmButton = (ImageButton) view
                        .findViewById(R.id.errorDialogOk);
                lockPatternView.clearPattern();
                // Input is disabled so no more patterns can be entered while the dialog is up.
                lockPatternView.disableInput();
                // 点击确定
                confirmButton.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        errorDialog.dismiss();
                        // Clearing "lock_key" makes onCreate finish at once on the next launch.
                        clearLockData();
                        // 返回登录页
                        Intent intent = new Intent(
                                GuestureLockActivity.this,
                                LoginWithBlurActivity.class);
                        intent.setAction("keep_screen_on");
                        startActivity(intent);
                        finish();
                    }
                });

                // setOnDismissListener replaces the listener set in onCreate, so from here on
                // dismissing the dialog hides the overlay and no longer cancels lockTimer.
                errorDialog
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                overlayLayout.setVisibility(View.INVISIBLE);
                            }
                        });

            } else if (errorCount >= 5 && errorCount < 15) {
                if (errorCount == 5 || errorCount == 10) {

                    // 输错5次或10次后锁定30秒
                    lockTimer = new LockCountDownTimer(this,
                            30000, 1000);
                    lockTimer.start();

                }
                // 输错6-9次弹出重试提示
                // 输错11-14次提示剩余尝试次数，并出现忘记密码按钮
                else if (errorCount < 10) {

                    Toast.makeText(this, "解锁密码错误，请重新输入", Toast.LENGTH_SHORT).show();
                    Message msg = new Message();
                    // arg1 carries the tag that handleMessage switches on, and the one-second
                    // delay keeps the wrong pattern on screen briefly before it is cleared.
                    msg.arg1 = RESET_LOCK_PATTERN;
                    resetHandler.sendMessageDelayed(msg, 1000);

                } else if (errorCount > 10) {
                    // Once shown, the button stays visible for the rest of this activity's life.
                    forgetButton.setVisibility(View.VISIBLE);
                    Toast.makeText(this,
                            "你还可以输入" + (15 - errorCount) + "次,"
                                    + (15 - errorCount) + "次后请重新登录",
                            Toast.LENGTH_SHORT).show();
                    Message msg = new Message();
                    msg.arg1 = RESET_LOCK_PATTERN;
                    resetHandler.sendMessageDelayed(msg, 1000);
                }

            } else {
                Toast.makeText(this, "解锁密码错误，请重新输入", Toast.LENGTH_SHORT).show();
                Message msg = new Message();
                msg.arg1 = RESET_LOCK_PATTERN;
                resetHandler.sendMessageDelayed(msg, 1000);

            }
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

    Dialog errorDialog = null;

    @Override
    public void onClick(View v) {
        // Unlike the 15-miss path, confirming here goes to the login screen without clearing any
        // stored data.
        if (v == forgetButton) {

            overlayLayout.setVisibility(View.VISIBLE);

            // 忘记手势密码
            View view = View.inflate(this,
                    R.layout.lockview_forgetpasswordfragment, null);
            ImageButton cancelButton = (ImageButton) view
                    .findViewById(R.id.btnCancel);
            ImageButton confirmButton = (ImageButton) view
                    .findViewById(R.id.btnOk);
            errorDialog.setContentView(view);
            errorDialog.show();
            errorDialog.getWindow().setGravity(Gravity.CENTER);

            cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                }

            });

            confirmButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GuestureLockActivity.this, LoginWithBlurActivity.class);
                    intent.setAction("keep_screen_on");
                    startActivity(intent);

                    errorDialog.dismiss();
                    finish();

                }
            });

        }
    }

    /**
     * Message tag; it only has to match the case in handleMessage.
     */
    private final int RESET_LOCK_PATTERN = 456;
    // 重置手势锁
    Handler resetHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case RESET_LOCK_PATTERN:
                    lockPatternView.clearPattern();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guesturelock);

        errorText = (TextView) findViewById(R.id.errorText);
        forgetButton = (Button) findViewById(R.id.button1);
        forgetButton.setVisibility(View.INVISIBLE);

        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

        overlayLayout = (FrameLayout) findViewById(R.id.overlayLayout);

        forgetButton.setOnClickListener(this);

        // Without a stored pattern the activity finishes, and lockPatternView and errorDialog stay
        // null.
        String lockKey = getSharedPreferences("user_info", 0).getString("lock_key", null);
        loadErrorCount();
        if (lockKey == null) {
            finish();
        } else {
            lockPattern = LockPatternView.stringToPattern(lockKey);
            lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);

            lockPatternView.setOnPatternListener(this);

            errorDialog = new Dialog(this, R.style.loading_dialog);

            // Dismissing the dialog cancels a running lockout timer.
            errorDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (lockTimer != null)
                                lockTimer.cancel();
                        }
                    });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lockManager != null) {
            lockManager.close();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press, or one more than 2 s after the previous press, only shows a toast;
            // a second press within 2 s saves the count, finishes the activity and ends the
            // process.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(),
                        "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                saveErrorCount(errorCount);
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A fresh drawing-cache snapshot is taken on every focus change, gained or lost;
        // blurBackground keeps only its first result.
        contentLayout.setDrawingCacheEnabled(true);
        Bitmap drawingCache = contentLayout.getDrawingCache();

        new BlurTask(this).execute(drawingCache);
    }

}
