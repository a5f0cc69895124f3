/*
 * Launches the start screen as Android would and checks which screen it routes to once the server
 * clock check has finished. That depends on whether an account is stored, whether a lock_key is
 * set and whether open_lock is false. setUp records the current app version as seen, so no launch
 * stops at the guide pages.
 */
package com.lanvelor.platform.phonetoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanvelor.phonetoken.crypto.AppVersion;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.platform.phonetoken.guesturelock.GuestureLockActivity;
import com.lanvelor.platform.phonetoken.launchPage.LanuchActivity;
import com.lanvelor.platform.phonetoken.login.LoginActivity;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Starts the server and clears the HTTP cache before each launch.
        AppTestSupport.server();
        // the guide pages were shown for this version, so the start routes on
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("version_code",
                AppVersion.getVersion(RuntimeEnvironment.getApplication())).commit();
    }

    /** Launches as Android would and returns the screen the route opens after its 2 s delay. */
    private Intent launch() {
        Robolectric.buildActivity(LanuchActivity.class).setup();
        // A non-zero last check time shows that the server time request has returned.
        AppTestSupport.await(() -> TokenApplication.getLastCheckTime() != 0);
        // The route is posted with a 2 s delay, so the looper clock is moved on 2 s to run it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Consumes the started intent, so a second launch in the same test gets its own.
        Intent next = AppTestSupport.nextStarted();
        assertNotNull(next);
        return next;
    }

    @Test
    public void freshInstallOpensLoginAndSetsServerClock() {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Login_For_Activate", next.getAction());
        long offset = TokenApplication.getTimeOffset();
        // The offset must equal the last check time minus the local time, within 5 ms: if the
        // check time is 1000 ms above local time, the offset must fall between 995 and 1005.
        assertEquals(TokenApplication.getLastCheckTime() - DeviceInfo.getLocalTime(), offset, 5);
        // Proves the routed intent actually builds a LoginActivity.
        AppTestSupport.open(next);
    }

    @Test
    public void storedAccountAndPatternOpenGestureLock() {
        // An account stored with a lock_key leads to the gesture lock screen instead of main.
        AppTestSupport.storeAccount("phoneuser", "tok");
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("lock_key", "01258").commit();
        Intent next = launch();
        assertEquals(GuestureLockActivity.class.getName(), next.getComponent().getClassName());
        AppTestSupport.open(next);
    }

    @Test
    public void storedAccountOpensMainWithoutOrWithLockTurnedOff() {
        AppTestSupport.storeAccount("phoneuser", "tok");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Login_Without_GuestureLock", next.getAction());

        // With a lock_key present but open_lock false, the lock is skipped under a different
        // action.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("lock_key", "01258").putBoolean("open_lock", false).commit();
        next = launch();
        assertEquals("Login_Without_openLock", next.getAction());
        assertTrue(AppTestSupport.open(next) instanceof MainActivity);
    }
}
