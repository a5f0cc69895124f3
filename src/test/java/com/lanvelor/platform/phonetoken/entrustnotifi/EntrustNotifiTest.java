/*
 * Tests EntrustNotifiActivity and its two tabs of entrust requests. The activity is opened from
 * the popup behind MainActivity's user button. openFromMain binds an account, opens MainActivity,
 * clicks popup_notifi in the latest popup window and opens the Intent that the click started. rows
 * reads each bound RequestViewHolder's message, time and status into one string, so await can
 * compare the whole list at once. The cases are the received list with pull-to-refresh, the sent
 * tab, empty answers, and a failed request.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.lanvelor.phonetoken.pullrefreshlayout.PullRefreshLayout;
import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.platform.phonetoken.AppTestSupport;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import standin.TokenServer;

@RunWith(RobolectricTestRunner.class)
public class EntrustNotifiTest {
    private TokenServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    /**
     * Binds the seed account through the stand-in (by its phone, or a new one), stores it and
     * opens the notifications from the main page's popup.
     */
    private EntrustNotifiActivity openFromMain(String login, String password) throws Exception {
        String token = AppTestSupport.bind(login, password);
        MainActivity main = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("Login_Without_GuestureLock"));
        main.findViewById(R.id.imagebutton_user).performClick();
        // The popup only exists after the user button's click above, and Robolectric reports it as
        // the application's latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_notifi).performClick();
        Intent next = AppTestSupport.nextStarted();
        assertNotNull(next);
        return AppTestSupport.open(next);
    }

    /** The shown rows as "message time status|". */
    private static String rows(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        // findViewById can return null before the fragment's view exists. rows then returns an
        // empty string, and await keeps polling.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            RequestViewHolder h = (RequestViewHolder) list.getChildViewHolder(list.getChildAt(i));
            s.append(h.messageView.getText()).append(' ').append(h.timeView.getText()).append(' ')
                    .append(h.statusView.getText()).append('|');
        }
        return s.toString();
    }

    /**
     * Drags the list down by its height and lets go. Robolectric runs a view animation without the
     * View.onAnimationEnd a frame calls, and that is where SwipeRefreshLayout's spinner, once in
     * place, calls the OnRefreshListener: the pull ends it as that frame would.
     */
    private static void pull(PullRefreshLayout layout) throws Exception {
        // Every event shares the down time t, and the event times step by 10 ms, so the gesture
        // looks like one continuous drag.
        long t = SystemClock.uptimeMillis();
        int h = layout.getHeight();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves go down in tenths of the height, using integer division. For h = 800 the y
            // values are 90, 170, … up to 810.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + h * i / 10, 0));
        }
        // Lifting the finger a full height below the start must begin a refresh, and the assertion
        // right after checks that it did.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 10 + h, 0));
        assertTrue(layout.isRefreshing());
        // View.onAnimationEnd is protected, so it is reached through reflection.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Every child except the RecyclerView gets the call, and that leaves only the spinner.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (!(layout.getChildAt(i) instanceof RecyclerView)) {
                end.invoke(layout.getChildAt(i)); // the spinner
            }
        }
    }

    @Test
    public void showsReceivedAndSentTabsAndRefreshesOnPull() throws Exception {
        EntrustNotifiActivity activity = openFromMain("phoneuser", "phone123");
        assertEquals("帐号托管", ((Toolbar) activity.findViewById(R.id.pt_entrust_notifi_toolbar)).getTitle());
        // The received tab lists three requests: two not yet accepted and one accepted.
        AppTestSupport.await(() -> rows(activity.findViewById(R.id.request_list)).equals(
                "multi请求委托西游记帐号 2024-05-01 10:00:00 是否已接受委托:否|"
                + "qquser请求委托三国志帐号 2024-05-02 11:30:00 是否已接受委托:否|"
                + "mailuser请求委托武侠传帐号 2024-04-20 09:15:00 是否已接受委托:是|"));

        PullRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        pull(refresh);
        // Waiting for the refresh to end makes the answer injected below the last one the adapter
        // handles.
        AppTestSupport.await(() -> !refresh.isRefreshing());
        // an answer with nothing left empties the list
        ((RequestListFragment) activity.getFragmentManager().findFragmentById(R.id.pt_entrust_notifi_root))
                .adapter.onRequestsLoaded("{\"status\":true,\"data\":[]}");
        // An answer with an empty data array shows request_list_empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.request_list_empty).getVisibility());

        TabLayout tabs = activity.findViewById(R.id.pt_entrust_notifi_tab);
        assertEquals("发出托管", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        // The sent tab uses its own recyclerView and lists one request, whose relation has been
        // released.
        AppTestSupport.await(() -> rows(activity.findViewById(R.id.recyclerView)).equals(
                "phoneuser请求委托武侠传帐号 2024-05-03 20:45:00 已解除委托关系|"));
    }

    @Test
    public void emptyAnswerShowsTheEmptyText() throws Exception {
        EntrustNotifiActivity activity = openFromMain("nobody", "nobody123");
        AppTestSupport.await(() -> activity.findViewById(R.id.request_list_empty).getVisibility() == View.VISIBLE);
        ((TabLayout) activity.findViewById(R.id.pt_entrust_notifi_tab)).getTabAt(1).select();
        // emptyText can be missing until the sent tab's view is created, hence the null check
        // inside the poll.
        AppTestSupport.await(() -> activity.findViewById(R.id.emptyText) != null
                && activity.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedRequestSaysSo() throws Exception {
        // The static value is saved here and restored in finally, so later tests in the same run
        // read the original.
        String address = EncodedConfig.encodedValue20;
        EncodedConfig.encodedValue20 = server.baseUrl() + "unreachable"; // the stand-in answers 404
        try {
            EntrustNotifiActivity activity = openFromMain("phoneuser", "phone123");
            AppTestSupport.await(() -> "请求失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure toast, the received list falls back to its empty view.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.request_list_empty).getVisibility());
        } finally {
            EncodedConfig.encodedValue20 = address;
        }
    }
}
