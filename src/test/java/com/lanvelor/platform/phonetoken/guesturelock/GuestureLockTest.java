/*
 * Drives the gesture lock screens with simulated touches and checks their effects on the shared
 * preferences, the toasts and the screens started next. Each test stores or clears lock_key in the
 * "user_info" preferences and opens a screen through AppTestSupport. It then draws patterns with
 * draw() and advances the main looper with idle() so that delayed work runs before the asserts. A
 * pattern is stored as the indices of its cells joined in drawing order, so cells 0, 1, 2, 5 give
 * "0125". The miss counter lives in a separate "use_log" preferences file under last_error_input.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvelor.phonetoken.sdk.LockPatternView;
import com.lanvelor.platform.phonetoken.AppTestSupport;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.TokenApplication;
import com.lanvelor.platform.phonetoken.login.LoginActivity;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 8-13: the gesture lock screens, drawn on by touch. */
@RunWith(RobolectricTestRunner.class)
public class GuestureLockTest {
    /**
     * Application context from Robolectric, shared by every test for starting screens and reading
     * preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE. The screens under test read and write lock_key, open_lock
     * and show_traces in this file.
     */
    private final SharedPreferences userInfo = app.getSharedPreferences("user_info", 0);

    @Before
    public void setUp() {
        // Every test starts with the server helper running and phoneuser stored with token "tok",
        // so screens that look up the current account find one.
        AppTestSupport.server();
        AppTestSupport.storeAccount("phoneuser", "tok");
    }

    private void storeLock(String key) {
        // commit() writes synchronously, so the screen opened on the next line already sees the
        // key.
        userInfo.edit().putString("lock_key", key).commit();
    }

    private <T extends Activity> T open(Class<T> type, String action) {
        // A null action opens the screen on its default path. A named action selects another one,
        // such as "settingGuestureLock".
        return AppTestSupport.open(new Intent(action).setClass(app, type));
    }

    private static void idle(long millis) {
        // Runs every main-looper message due within this span of the paused clock, including
        // delayed clears and countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String toast() {
        // Gives the latest toast of the whole test, so a check after a step that shows no toast
        // still sees an older text.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws through the cells (0-8, row by row) with touches at their centres. */
    private static void draw(Activity activity, int viewId, int... cells) {
        // The view is looked up by id on each call, so the same helper serves all four lock
        // screens.
        LockPatternView view = activity.findViewById(viewId);
        // Before layout the width is 0, and every touch would land at (0, 0).
        AppTestSupport.await(() -> view.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cells form a 3 by 3 grid, and the centre of column c is at (2c+1)/6 of the width.
            // For cell 5, 5 % 3 = 2 gives x = 5w/6, and 5 / 3 = 1 gives y = 3h/6 = h/2.
            float x = view.getWidth() * (cells[i] % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (cells[i] / 3 * 2 + 1) / 6f;
            // All events share the timestamp t. The first cell gets ACTION_DOWN and later cells
            // ACTION_MOVE, so one stroke passes through every cell in order.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                // ACTION_UP is sent at the last cell's point, which ends the pattern and triggers
                // the screen's completion handling.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs the work the view's listener posted on completion, so the toasts, preferences and
        // started intents are in place for the caller's asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStarted(Class<?> type, String action) {
        Intent next = AppTestSupport.nextStarted();
        // Compares the started component by class name and its action, so a wrong target or path
        // fails here.
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(action, next.getAction());
    }

    // Job 8, first-bind path: draw twice, then Main "activate"; skip goes on without a lock.
    @Test
    public void setAfterFirstBindOpensMain() {
        // Stores the account through the application itself, which the test treats as the
        // first-bind case that leads to Main with "activate".
        TokenApplication.saveAccount("tok", "phoneuser");
        SettingGuestureActivity set = open(SettingGuestureActivity.class, null);
        draw(set, R.id.set_gesturepwd_lockView, 0, 1, 2, 5);
        // Lets the delayed work after the first drawing run before the confirming drawing starts.
        idle(500);
        draw(set, R.id.set_gesturepwd_lockView, 0, 1, 2, 5);
        assertEquals("手势密码设置成功", toast());
        // The saved key is the cell indices of the confirmed pattern joined together.
        assertEquals("0125", userInfo.getString("lock_key", null));
        assertTrue(userInfo.getBoolean("open_lock", false));
        assertStarted(MainActivity.class, "activate");
        assertTrue(set.isFinishing());
        // Opens Main with the intent's action as sent, so that path also starts without throwing.
        AppTestSupport.open(new Intent("activate").setClass(app, MainActivity.class));

        SettingGuestureActivity skip = open(SettingGuestureActivity.class, null);
        // On the default path the skip button moves on to Main without saving any lock.
        skip.findViewById(R.id.skip_setting_button).performClick();
        assertStarted(MainActivity.class, "activate_without_setlock");
    }

    // Job 8's rules: too short is refused; a mismatch discards the first drawing.
    @Test
    public void setRefusesShortAndMismatchedPatterns() {
        SettingGuestureActivity set = open(SettingGuestureActivity.class, null);
        // Three cells is below the four-point minimum, so nothing is kept as the first drawing.
        draw(set, R.id.set_gesturepwd_lockView, 0, 1, 2);
        assertEquals("手势密码过短（至少连接4个点），请重新输入", toast());
        draw(set, R.id.set_gesturepwd_lockView, 0, 1, 2, 5);
        idle(500);
        // 0124 differs from 0125 in its last cell, which triggers the mismatch toast.
        draw(set, R.id.set_gesturepwd_lockView, 0, 1, 2, 4);
        assertEquals("两次手势密码输入不匹配，请重新输入", toast());
        // After a mismatch this drawing counts as a new first one. The null check two lines on
        // proves that a single drawing saves nothing.
        draw(set, R.id.set_gesturepwd_lockView, 0, 1, 2, 4);
        idle(500);
        assertNull(userInfo.getString("lock_key", null));
        draw(set, R.id.set_gesturepwd_lockView, 0, 1, 2, 4);
        // Only the second matching 0124 is saved, so the rejected 0125 was fully discarded.
        assertEquals("0124", userInfo.getString("lock_key", null));
    }

    // Job 11 with job 8's settings path: the switches follow the prefs and open 8, 12 and 13.
    @Test
    public void optionsTurnLockOnAndTracesOff() {
        GuestureOptionActivity options = open(GuestureOptionActivity.class, null);
        CompoundButton lockSwitch = options.findViewById(R.id.guesture_lock_switch);
        // No lock_key is stored yet, so the lock switch starts off.
        assertFalse(lockSwitch.isChecked());
        lockSwitch.performClick();
        Intent toSet = AppTestSupport.nextStarted();
        assertEquals("settingGuestureLock", toSet.getAction());
        // Opened with the "settingGuestureLock" action, the setting screen's skip button reads as
        // a back button.
        SettingGuestureActivity set = AppTestSupport.open(toSet);
        assertEquals("返回", ((TextView) set.findViewById(R.id.skip_setting_button)).getText().toString());
        draw(set, R.id.set_gesturepwd_lockView, 2, 4, 6, 7);
        idle(500);
        draw(set, R.id.set_gesturepwd_lockView, 2, 4, 6, 7);
        assertEquals("2467", userInfo.getString("lock_key", null));
        assertTrue(set.isFinishing());

        // A fresh options screen reads the preferences written by the setting screen.
        options = open(GuestureOptionActivity.class, null);
        lockSwitch = options.findViewById(R.id.guesture_lock_switch);
        CompoundButton traces = options.findViewById(R.id.traces_switch);
        // After a lock is set, the traces switch also shows on without any explicit write to
        // show_traces.
        assertTrue(lockSwitch.isChecked() && traces.isChecked());
        traces.performClick();
        // The default of true makes the assert fail unless false was actually written.
        assertFalse(userInfo.getBoolean("show_traces", true));
        // Building and destroying the reset screen must not restore show_traces.
        Robolectric.buildActivity(ResetGuestureLockActivity.class).setup().destroy();
        assertFalse(userInfo.getBoolean("show_traces", true));
        options.findViewById(R.id.modify_guesturelock_button).performClick();
        assertEquals(ResetGuestureLockActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
        // With the lock on, the same switch opens the close screen instead of the setting screen.
        lockSwitch.performClick();
        assertEquals(GuestureLockBeforeCloseActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
    }

    // Job 9: the right pattern opens Main and resets the stored miss count.
    @Test
    public void unlockOpensMain() {
        storeLock("01258");
        // A leftover miss count of 3, which a correct unlock must reset to 0.
        app.getSharedPreferences("use_log", 0).edit().putInt("last_error_input", 3).commit();
        GuestureLockActivity lock = open(GuestureLockActivity.class, null);
        draw(lock, R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5, 8);
        assertStarted(MainActivity.class, "Login_With_GuestureLock");
        assertEquals(0, app.getSharedPreferences("use_log", 0).getInt("last_error_input", -1));
    }

    // Job 9's thresholds and job 10's lock-out dialog over the blurred snapshot.
    @Test
    public void missesLockInputThenEndInLogin() {
        storeLock("01258");
        // Unlike open(), this build also gives the window focus, and the lock screen is kept for
        // all fifteen misses.
        GuestureLockActivity lock = Robolectric.buildActivity(GuestureLockActivity.class).setup().windowFocusChanged(true).get();
        TextView countdown = lock.findViewById(R.id.textview_count_down);
        // Three cells are always wrong here. The count goes up by one per miss, and misses 5 and
        // 10 each add a 29 s lockout.
        for (int miss = 1; miss <= 14; miss++) {
            draw(lock, R.id.gesturepwd_unlock_lockview, 0, 1, 2);
            assertEquals(miss, app.getSharedPreferences("use_log", 0).getInt("last_error_input", -1));
            if (miss == 5 || miss == 10) {
                // During the 1 s idle, the countdown text shows 29 s remaining.
                idle(1000);
                assertEquals(View.VISIBLE, countdown.getVisibility());
                assertEquals("密码错误,请29秒后重新输入", countdown.getText().toString());
                // The count check on the next round proves that this correct pattern neither
                // counted as a miss nor unlocked.
                draw(lock, R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5, 8); // ignored while locked
                // 29 s more ends the lockout, and the countdown is hidden again.
                idle(29000);
                assertEquals(View.INVISIBLE, countdown.getVisibility());
            } else {
                idle(1000);
            }
            // The reset button shows only after the 11th miss. Misses 1 to 10 keep it invisible.
            assertEquals(miss > 10 ? View.VISIBLE : View.INVISIBLE, lock.findViewById(R.id.button_resetpwd).getVisibility());
        }
        assertEquals("你还可以输入1次,1次后请重新登录", toast());
        // Fourteen misses start no screen yet, only the warning that one try is left.
        assertNull(AppTestSupport.nextStarted());
        draw(lock, R.id.gesturepwd_unlock_lockview, 0, 1, 2);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The dialog's backdrop is a bitmap of the screen made in the background, so the test
        // polls until it is set.
        AppTestSupport.await(() -> lock.blurContainer.getBackground() instanceof BitmapDrawable);
        notice.findViewById(R.id.buttonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(LoginActivity.class, "Login_For_Activate");
        // Losing the fifteenth try removes the stored pattern as well as opening Login.
        assertNull(userInfo.getString("lock_key", null));
    }

    // Job 10: the forget button's dialog clears the lock and opens Login.
    @Test
    public void forgetDialogClearsLockAndOpensLogin() {
        storeLock("01258");
        // Eleven stored misses exceed 10, so the reset button is visible without drawing them.
        app.getSharedPreferences("use_log", 0).edit().putInt("last_error_input", 11).commit();
        GuestureLockActivity lock = open(GuestureLockActivity.class, null);
        draw(lock, R.id.gesturepwd_unlock_lockview, 0, 1, 2);
        lock.findViewById(R.id.button_resetpwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonReset).performClick();
        assertStarted(LoginActivity.class, "Login_For_Activate");
        assertNull(userInfo.getString("lock_key", null));
        // The -1 default shows that the miss count key was removed, not set to 0.
        assertEquals(-1, app.getSharedPreferences("use_log", 0).getInt("last_error_input", -1));
    }

    // Job 12: the old pattern, then the new one twice.
    @Test
    public void resetRewritesLock() {
        storeLock("01258");
        ResetGuestureLockActivity reset = open(ResetGuestureLockActivity.class, null);
        // The first drawing must match the stored 01258. The next two set and confirm the new
        // pattern.
        draw(reset, R.id.gesturepwd_reset_lockview, 0, 1, 2, 5, 8);
        // The 800 ms idles let the screen's delayed step switch from one stage to the next.
        idle(800);
        draw(reset, R.id.gesturepwd_reset_lockview, 6, 7, 8, 5);
        idle(800);
        draw(reset, R.id.gesturepwd_reset_lockview, 6, 7, 8, 5);
        idle(800);
        assertEquals("修改成功，新密码将生效", toast());
        assertEquals("6785", userInfo.getString("lock_key", null));
        assertTrue(reset.isFinishing());

        // With 6785 now stored, this run confirms 0125 but presses confirm_reset before the 800 ms
        // pass. The stored key must stay 6785.
        reset = open(ResetGuestureLockActivity.class, null); // closed while the save is pending
        draw(reset, R.id.gesturepwd_reset_lockview, 6, 7, 8, 5);
        idle(800);
        draw(reset, R.id.gesturepwd_reset_lockview, 0, 1, 2, 5);
        idle(800);
        draw(reset, R.id.gesturepwd_reset_lockview, 0, 1, 2, 5);
        reset.findViewById(R.id.confirm_reset).performClick();
        idle(800);
        assertEquals("6785", userInfo.getString("lock_key", null));
    }

    // Job 12's rules: five tries checked, then it ends; a mismatch keeps the old.
    @Test
    public void resetChecksFiveTriesAndKeepsOldOnMismatch() {
        storeLock("01258");
        ResetGuestureLockActivity reset = open(ResetGuestureLockActivity.class, null);
        for (int i = 0; i < 5; i++) {
            // 0123 never matches 01258. Five such misses leave the screen open.
            draw(reset, R.id.gesturepwd_reset_lockview, 0, 1, 2, 3);
            idle(800);
        }
        assertFalse(reset.isFinishing());
        // Even a correct pattern after five misses ends the reset with the failure toast.
        draw(reset, R.id.gesturepwd_reset_lockview, 0, 1, 2, 5, 8);
        assertEquals("连续输入五次手势密码错误，修改手势密码失败", toast());
        assertTrue(reset.isFinishing());

        reset = open(ResetGuestureLockActivity.class, null);
        // Four misses give the warning that one try is left.
        for (int i = 0; i < 4; i++) {
            draw(reset, R.id.gesturepwd_reset_lockview, 0, 1, 2, 3);
            idle(800);
        }
        assertEquals("密码错误，请重新输入，还可尝试1次", toast());
        draw(reset, R.id.gesturepwd_reset_lockview, 0, 1, 2, 5, 8);
        idle(800);
        draw(reset, R.id.gesturepwd_reset_lockview, 6, 7, 8, 5);
        idle(800);
        // The confirmation 6784 differs from 6785, so the reset fails and the old 01258 stays
        // stored.
        draw(reset, R.id.gesturepwd_reset_lockview, 6, 7, 8, 4);
        idle(800);
        assertEquals("第二次输入手势密码不匹配，修改手势密码失败", toast());
        assertEquals("01258", userInfo.getString("lock_key", null));
        assertTrue(reset.isFinishing());
    }

    // Job 13: a wrong pattern is refused; the current one removes lock_key.
    @Test
    public void closeRemovesLock() {
        storeLock("01258");
        GuestureLockBeforeCloseActivity close = open(GuestureLockBeforeCloseActivity.class, null);
        // 0125 is only a prefix of the stored 01258, and it is refused.
        draw(close, R.id.gesturepwd_crod_lockview, 0, 1, 2, 5);
        assertEquals("解锁密码错误，请重新输入", toast());
        // Lets the refused pattern's delayed work run before the correct drawing.
        idle(1000);
        draw(close, R.id.gesturepwd_crod_lockview, 0, 1, 2, 5, 8);
        assertEquals("手势密码已关闭", toast());
        assertNull(userInfo.getString("lock_key", null));
        assertTrue(close.isFinishing());
    }
}
