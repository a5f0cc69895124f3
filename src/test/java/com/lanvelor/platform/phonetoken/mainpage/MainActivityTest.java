/*
 * Covers the main page: the one-time code and its 30 s clock, the drag between clock and page,
 * removal of expired tokens, the user popup and its badge, the main buttons and double back to
 * exit. The public static helpers bind accounts, open the page and drive its looper and frames.
 * The paused Choreographer and idle() put every delay and frame on the looper's clock. at() places
 * the corrected clock at a chosen second of a 30 s window. controller and connected are static
 * state shared between helpers and tests.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.lanvelor.phonetoken.crypto.AppVersion;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.phonetoken.storage.AccountDatabase;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.platform.phonetoken.AboutActivity;
import com.lanvelor.platform.phonetoken.AppTestSupport;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.TokenApplication;
import com.lanvelor.platform.phonetoken.entrustaccount.EntrustAccountActivity;
import com.lanvelor.platform.phonetoken.entrustnotifi.EntrustNotifiActivity;
import com.lanvelor.platform.phonetoken.gamecontroller.GameControllerActivity;
import com.lanvelor.platform.phonetoken.guesturelock.GuestureOptionActivity;
import com.lanvelor.platform.phonetoken.launchPage.LanuchActivity;
import com.lanvelor.platform.phonetoken.login.LoginActivity;
import com.lanvelor.platform.phonetoken.personalcenter.PersonCenterActivity;
import com.lanvelor.platform.phonetoken.scanlogin.CaptureActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lanvelor.phonetoken.device") // its clock follows the looper's
public class MainActivityTest {
    /**
     * Holds the last opened page's controller, so a test can drive its lifecycle after open().
     */
    private static ActivityController<MainActivity> controller;
    /**
     * The network info saved by network(false) and restored by network(true).
     */
    private static NetworkInfo connected;

    @Before
    public void setUp() {
        AppTestSupport.server();
        // frames follow the looper's clock, so the 30 s clock runs only as far as a test idles
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Clears MainActivity's static instance, so the next test does not see the page left over
        // from this one.
        MainActivity.instance = null;
    }

    /** A fresh appToken of phoneuser, proved by its phone (which leaves the stand-in's accounts as they are). */
    private static String token() throws Exception {
        // Logs phoneuser in, asks for a check code, reads that code from the server and verifies
        // the phone with it. The returned appToken is a new valid token each call.
        String t = new JSONObject(AppTestSupport.get("loginUrl?username=phoneuser&password=phone123")).getString("token");
        AppTestSupport.get("sendCheckCodeUrl?t=" + t);
        String verify = AppTestSupport.server().lastCode(t);
        return new JSONObject(AppTestSupport.get("phoneVerifyUrl?type=phone&verify=" + verify + "&t=" + t)).getString("appToken");
    }

    /** Binds a token and stores it under this account id as a bind does. */
    public static String bind(String accountId) throws Exception {
        String token = token();
        // Storing under a different account id lets one user's fresh tokens stand for several
        // accounts, as the expired-token test does.
        AppTestSupport.storeAccount(accountId, token);
        return token;
    }

    /** Opens the main page as the start does for stored accounts and no gesture lock. */
    public static MainActivity openMain() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("Login_Without_GuestureLock"));
    }

    private static MainActivity open(Intent intent) {
        // The first idle runs start-up work. Focus is then given and idled again, so work waiting
        // on focus also runs before the page is returned.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(100);
        controller.windowFocusChanged(true);
        idle(100);
        return controller.get();
    }

    /** Waits with a frame a round, as on a device: a pending layout holds other messages back. */
    public static void await(BooleanSupplier condition) {
        // Each polling round first advances 16 ms, which lets frames and delayed messages run.
        AppTestSupport.await(() -> {
            idle(16);
            return condition.getAsBoolean();
        });
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs frames as the screen would: the looper, then a draw (Robolectric draws nothing itself). */
    public static void frames(Activity activity, int count) {
        View root = activity.getWindow().getDecorView();
        // The canvas is sized to the decor view, so the page must already be laid out or the
        // bitmap size is 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            idle(16);
            root.draw(canvas);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void network(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Turning off saves the current info first. Turning on restores that saved info, so
        // network(true) needs a network(false) before it, or it sets null.
        connected = on ? connected : cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
    }

    /** The screen the app started last, checked to be this one. */
    public static Intent started(Class<?> screen) {
        Intent next = AppTestSupport.nextStarted();
        // Comparing null-safe turns a missing start into an assertion failure instead of a
        // NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Puts the server-corrected clock this many seconds into a fixed 30 s window. */
    private static void at(long second) {
        // 58000000 × 30 is a multiple of 30, so local time plus this offset lands exactly `second`
        // into a window. at(28) leaves 2 s before the window turns, and at(88) = 2 × 30 + 28 does
        // the same two windows later.
        TokenApplication.setTimeOffset(58000000L * 30 + second - DeviceInfo.getLocalTime());
    }

    @Test
    public void theStartShowsTheCodeAndRenewsItEachWindow() throws Exception {
        String token = bind("phoneuser");
        Context app = RuntimeEnvironment.getApplication();
        // The current version is already stored, so the launch skips the guide.
        app.getSharedPreferences("user_info", 0).edit().putString("version_code", AppVersion.getVersion(app)).commit();
        // Zeroing the last check time lets the wait below detect the check the launch performs.
        TokenApplication.setLastCheckTime(0);
        Robolectric.buildActivity(LanuchActivity.class).setup();
        await(() -> TokenApplication.getLastCheckTime() != 0);
        // uptime past a round, as on a device: ValueAnimator reads a start time below 0 as unset
        idle(30000);
        // opened near the end of a window: the clock stands where the window does
        at(28);
        MainActivity main = open(started(MainActivity.class));
        String code = text(main, R.id.name_text);
        // A code is six digits, and it must equal what SharedPrefsTokenStore computes for this
        // token.
        assertTrue(code.matches("\\d{6}"));
        assertEquals("phoneuser", text(main, R.id.current_token_name));
        assertEquals("动态口令2秒后更新", text(main, R.id.tip_text));
        // Opening the page writes at least one log line under the update tag.
        assertFalse(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
        SharedPrefsTokenStore store = new SharedPrefsTokenStore();
        assertEquals(code, store.generateOtp(0, token));
        // the code changes when the window turns, not 30 s after the screen opened
        idle(2500);
        String next = store.generateOtp(0, token);
        assertNotEquals(code, next);
        assertEquals(next, text(main, R.id.name_text));
        // back on the screen: a new code and the clock where the window stands
        at(88);
        // A full stop and restart must renew both the code and the countdown text.
        controller.pause().stop().restart().resume();
        idle(500);
        assertEquals("动态口令2秒后更新", text(main, R.id.tip_text));
        assertEquals(store.generateOtp(0, token), text(main, R.id.name_text));
        // closed: the repeating clock stops with its view
        ValueAnimator clock = ReflectionHelpers.getField(main.findViewById(R.id.clock_arc), "animator");
        controller.pause().stop().destroy();
        assertFalse(clock.isRunning());
    }

    @Test
    public void draggingTheClockScrollsThePage() throws Exception {
        bind("phoneuser");
        MainActivity main = openMain();
        SlidingDrawer drawer = main.findViewById(R.id.drawview);
        View clock = main.findViewById(R.id.clock_arc);
        int y = clock.getTop() + clock.getHeight() / 2;
        // The down event is at the clock's centre height. The move 100 px upward then scrolls the
        // content.
        drawer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, y - 100, 0));
        frames(main, 1);
        View content = main.findViewById(R.id.content_layout);
        assertTrue(content.getScrollY() > 0);
        drawer.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 100, y, 0));
        frames(main, 1);
        // Moving back to the starting height returns the offset to about 0, with a tolerance of 1.
        assertEquals(0, main.scrollOffset, 1f);
        drawer.open();
        drawer.close();
        // Opening and then closing the drawer resets the content scroll to 0.
        assertEquals(0, content.getScrollY());
    }

    @Test
    public void anExpiredTokenIsRemovedAndTheLastOneLeadsToLogin() throws Exception {
        String phone = bind("phoneuser");
        String second = bind("second");
        // Revoking the first account leaves the second one valid, so the page switches to
        // "second".
        AppTestSupport.server().revoke(phone);
        MainActivity main = openMain();
        await(() -> text(main, R.id.current_token_name).equals("second"));
        assertEquals("帐号phoneuser绑定状态已经失效", toast());
        AccountDatabase database = new AccountDatabase(main);
        assertNull(database.getValue("phoneuser"));
        database.close();
        AppTestSupport.server().revoke(second);
        // The method reference calls openMain() once, so the same new page is polled until it
        // finishes.
        await(openMain()::isFinishing);
        assertEquals("Login_For_Activate", started(LoginActivity.class).getAction());
    }

    @Test
    public void theBadgeCountsEntrustMessagesAndThePopupOpensThem() throws Exception {
        String token = bind("phoneuser");
        MainActivity main = openMain();
        View badge = main.findViewById(R.id.image_badge);
        await(() -> badge.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.imagebutton_user).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup anchor = (ViewGroup) popup.findViewById(R.id.layout_badge).getParent();
        // The count sits in the second child of the badge's parent. "2" is the number of entrust
        // messages for this account.
        assertEquals("2", ((TextView) anchor.getChildAt(1)).getText().toString());
        network(false);
        popup.findViewById(R.id.popup_scan).performClick();
        // With no network the scan entry only shows a toast and starts nothing.
        assertEquals("网络连接不可用", toast());
        network(true);
        popup.findViewById(R.id.popup_scan).performClick();
        assertEquals(token, ((Credentials) started(CaptureActivity.class).getSerializableExtra("currentUser")).getAccount());
        popup.findViewById(R.id.popup_notifi).performClick();
        Intent notifi = started(EntrustNotifiActivity.class);
        assertEquals("phoneuser", notifi.getStringExtra("currentUserId"));
        assertEquals(token, notifi.getStringExtra("currentUserToken"));
        // Opening the notifications hides the badge on the main page.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void theMainButtonsOpenTheirScreensWithTheAccount() throws Exception {
        String token = bind("phoneuser");
        MainActivity main = openMain();
        main.findViewById(R.id.gamecontroller_button).performClick();
        Intent game = started(GameControllerActivity.class);
        assertEquals(token, ((Credentials) game.getSerializableExtra("getCurrentUser")).getAccount());
        main.findViewById(R.id.choose_account_button).performClick();
        Intent entrust = started(EntrustAccountActivity.class);
        assertEquals("phoneuser", entrust.getStringExtra("currentUserId"));
        assertEquals(token, entrust.getStringExtra("currentUserToken"));
        main.findViewById(R.id.guesture_setting_button).performClick();
        started(GuestureOptionActivity.class);
        main.findViewById(R.id.about_button).performClick();
        TextView version = AppTestSupport.open(started(AboutActivity.class)).findViewById(R.id.version);
        assertEquals("V 1.0", version.getText().toString());
        // The About screen's version label uses a bundled font file.
        assertEquals("fonts/FZLTCXHJW.TTF", shadowOf(version.getTypeface()).getFontDescription().getFamilyName());
        network(false);
        main.findViewById(R.id.imagebutton_personal).performClick();
        assertEquals("进入个人中心前请检查网络连接", toast());
        network(true);
        main.findViewById(R.id.imagebutton_personal).performClick();
        Intent personal = started(PersonCenterActivity.class);
        // The personal center gets a start location for its reveal animation, along with the
        // account and token.
        assertNotNull(personal.getIntArrayExtra("reveal_start_location"));
        assertEquals("phoneuser", personal.getStringExtra("currentUser"));
        assertEquals(token, personal.getStringExtra("currentToken"));
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPressWithinTwoSeconds() throws Exception {
        bind("phoneuser");
        MainActivity main = openMain();
        DrawerLayout drawers = main.findViewById(R.id.drawerlayout);
        // The drawer is opened without animation, so it is fully open before the first back press.
        drawers.openDrawer(Gravity.START, false);
        back(main);
        // Thirty frames let the closing animation finish.
        frames(main, 30);
        assertFalse(drawers.isDrawerOpen(Gravity.START));
        // A back press that closes the drawer does not count as the first press of the exit pair.
        assertNotEquals("再按一次退出程序", toast());
        back(main);
        assertEquals("再按一次退出程序", toast());
        // checkPermission is left empty so installing the manager and other checks pass. checkExit
        // throws, turning the app's exit call into an exception the test can catch.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            back(main);
            // Reached only if the third press, within two seconds of the second, never called
            // exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertTrue(main.isFinishing());
        } finally {
            // Removing the manager lets later tests exit normally.
            System.setSecurityManager(null);
        }
    }

    private static void back(Activity activity) {
        // A back press is a key down followed by its key up, sent as a pair.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
