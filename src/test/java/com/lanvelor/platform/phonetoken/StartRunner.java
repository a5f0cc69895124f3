/*
 * Runs the app's launch path under Robolectric and prints what each screen shows, without making
 * any assertions. It prints the base URL of the TokenServer from AppTestSupport and builds
 * LanuchActivity through its whole lifecycle. It then keeps taking the next Intent the app
 * started, opens it with AppTestSupport.open, lets the main looper run and prints the resulting
 * activity. The loop follows whatever chain of activity starts the screens make, and it ends when
 * nextStarted returns null.
 */
package com.lanvelor.platform.phonetoken;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.platform.phonetoken.guidePage.WelcomePageActivity;
import com.lanvelor.platform.phonetoken.launchPage.LanuchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command of README (the host's part only, not a test of the suite): starts the
 * stand-in server, launches the launcher as Android would, lets its route run and prints each
 * screen it reaches with its visible texts (on a fresh install: the guide, then the login screen).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() {
        System.out.println("stand-in server: " + AppTestSupport.server().baseUrl());
        Activity screen = Robolectric.buildActivity(LanuchActivity.class).setup().get();
        print(screen);
        // Runs main-looper tasks that are due within the next two seconds, so work the launcher
        // posts with a delay can start its next activity before the loop first checks for one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (Intent next = AppTestSupport.nextStarted(); next != null; next = AppTestSupport.nextStarted()) {
            screen = AppTestSupport.open(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print(screen);
            if (screen instanceof WelcomePageActivity) {
                // the guide's last page: the user starts the app
                ((WelcomePageActivity) screen).OnStartApp(null);
                // idle() runs only the tasks that are already due and does not move the clock, so
                // the activity that OnStartApp starts is queued before the loop's next nextStarted
                // call.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getName()
                + (screen.getIntent().getAction() == null ? "" : " (" + screen.getIntent().getAction() + ")"));
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree, so only
        // what a user could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, shown in brackets. A TextView with neither text
            // nor hint prints nothing.
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        // Recursing in child order prints the texts depth-first, in the order they appear in the
        // layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
