/*
 * Checks the one-time code from SharedPrefsTokenStore against a chosen clock: serverTime moves the
 * application's time offset so the corrected clock reads a given second. Codes are then compared
 * inside one 30-second window and across its boundary.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import static org.junit.Assert.assertEquals;

import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.platform.phonetoken.TokenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneTimeCodeTest {

    /** Sets the server-corrected clock to the given second. */
    private static void serverTime(long seconds) {
        // The offset is the target minus the local clock, so the local time plus the offset gives
        // the target second.
        TokenApplication.setTimeOffset(seconds - DeviceInfo.getLocalTime());
    }

    @Test
    public void codeIsSixDigitsOfTheAccountsThirtySecondWindow() {
        SharedPrefsTokenStore store = new SharedPrefsTokenStore();
        // 1700000010 starts window 56666667; SHA-1 chars 3..8 c52efa = 12922618, cut to six digits
        serverTime(1700000010L);
        assertEquals("129226", store.generateOtp(0, "tok"));
        // 1700000038 / 30 is still 56666667 after truncation, so the code must not change.
        serverTime(1700000038L);
        assertEquals("129226", store.generateOtp(0, "tok"));
        // 1700000040 is 30 × 56666668, the first second of the next window, so a new code is
        // expected.
        serverTime(1700000040L);
        assertEquals("107978", store.generateOtp(0, "tok"));
    }
}
