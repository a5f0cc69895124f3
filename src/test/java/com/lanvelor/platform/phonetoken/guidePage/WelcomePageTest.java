/*
 * Checks the first run of a version through the launch screen, the four-page guide and its start
 * button, and then that a second launch goes straight to Login. launch() builds the launch screen
 * and runs its 2 s wait on the paused looper. The stored version_code is what switches the second
 * launch away from the guide.
 */
package com.lanvelor.platform.phonetoken.guidePage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lanvelor.phonetoken.crypto.AppVersion;
import com.lanvelor.platform.phonetoken.AppTestSupport;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.launchPage.LanuchActivity;
import com.lanvelor.platform.phonetoken.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WelcomePageTest {

    /** Starts the app as Android does and returns the screen it opens after its 2 s. */
    private static Intent launch() {
        // Builds the launch screen as a fresh instance each time, so the second call in the test
        // sees the preferences the guide wrote.
        Robolectric.buildActivity(LanuchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return AppTestSupport.nextStarted();
    }

    /**
     * Reads which drawable resource the dot's image was created from, telling the focused and
     * plain indicators apart.
     */
    private static int dot(WelcomePageActivity guide, int id) {
        return shadowOf(((ImageView) guide.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theFirstStartOfAVersionShowsTheGuideWhoseLastPageRoutesOn() {
        AppTestSupport.server();
        Intent intent = launch();
        assertEquals(WelcomePageActivity.class.getName(), intent.getComponent().getClassName());
        WelcomePageActivity guide = AppTestSupport.open(intent);
        ViewPager pager = guide.findViewById(R.id.welcome_viewPager);
        // Steps through pages 1 to 3 one at a time, ending on the last of the four pages.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page, false);
        }
        assertEquals(R.drawable.page_indicator_focused, dot(guide, R.id.welcome_page_dot_fourth));
        assertEquals(R.drawable.page_indicator, dot(guide, R.id.welcome_page_dot_third));
        ArrayList<View> start = new ArrayList<>();
        pager.findViewsWithText(start, "开始使用", View.FIND_VIEWS_WITH_TEXT);
        // The start button is found by its text among the pager's views, and the first match is
        // clicked.
        start.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Context app = RuntimeEnvironment.getApplication();
        // The start button stores the current version, which is what routes the next launch past
        // the guide.
        assertEquals(AppVersion.getVersion(app), app.getSharedPreferences("user_info", 0).getString("version_code", null));
        Intent next = AppTestSupport.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Login_For_Activate", next.getAction());
        // The second launch runs after the version is stored and opens Login directly.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }
}
