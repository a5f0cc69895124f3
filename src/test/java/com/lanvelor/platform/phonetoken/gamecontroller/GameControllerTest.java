/*
 * Tests GameControllerActivity, started from MainActivity's game button, against the TokenServer
 * from AppTestSupport, and reads each account's game states back with gameState. fromMain binds
 * the account, keeps its token and returns the started Intent without opening it. That lets a test
 * change the server, for example by revoking the token, before the activity loads. rows renders
 * each adapter position as name plus on/off. The cases are switching one game and then all games,
 * the panel toggle, a refused switch that reverts, and a failed list load.
 */
package com.lanvelor.platform.phonetoken.gamecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvelor.platform.phonetoken.AppTestSupport;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.TokenServer;

@RunWith(RobolectricTestRunner.class)
public class GameControllerTest {
    private TokenServer server;
    private String token;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    /**
     * Binds the seed account through the stand-in (by its phone, or a new one), stores it and
     * taps the main page's game button.
     */
    private Intent fromMain(String login, String password) throws Exception {
        token = AppTestSupport.bind(login, password);
        MainActivity main = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("Login_Without_GuestureLock"));
        main.findViewById(R.id.gamecontroller_button).performClick();
        Intent next = AppTestSupport.nextStarted();
        assertNotNull(next);
        return next;
    }

    /** Each row as "name on|off", from the holders bound now. */
    private static String rows(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a position that is not laid out.
            // The "?" written for it keeps the string from matching, so await keeps polling.
            GameItemViewHolder h = (GameItemViewHolder) list.findViewHolderForAdapterPosition(i);
            s.append(h == null ? "?" : h.nameText.getText() + (h.switchButton.isChecked() ? " on" : " off")).append(',');
        }
        return s.toString();
    }

    private static void awaitToast(String text) {
        AppTestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listsGamesSwitchesOneThenAllAndTogglesPanel() throws Exception {
        GameControllerActivity activity = AppTestSupport.open(fromMain("phoneuser", "phone123"));
        RecyclerView list = activity.findViewById(R.id.gameList);
        // The adapter is null until the list loads, and without this check rows would fail on
        // getItemCount.
        AppTestSupport.await(() -> list.getAdapter() != null && rows(list).equals("西游记 on,三国志 on,武侠传 off,"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((GameItemViewHolder) list.findViewHolderForAdapterPosition(2)).switchButton.performClick();
        awaitToast("武侠传 开启成功");
        assertEquals(1, server.gameState("phoneuser", "wxz"));

        // Turning all games off sets every row off and sets the server state of each game to 0.
        activity.findViewById(R.id.allOffText).performClick();
        awaitToast("所有游戏  关闭成功");
        AppTestSupport.await(() -> rows(list).equals("西游记 off,三国志 off,武侠传 off,"));
        assertEquals(0, server.gameState("phoneuser", "xyj"));
        // A second tap when every game is already off changes nothing. Its toast is checked at
        // once, without await.
        activity.findViewById(R.id.allOffText).performClick();
        assertEquals("游戏已经全部关闭", ShadowToast.getTextOfLatestToast());

        View panel = activity.findViewById(R.id.expand_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The menu button hides the panel, which starts out visible, and gives it an animation.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.menuButton).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertNotNull(panel.getAnimation());
    }

    @Test
    public void refusedSwitchRevertsTheRow() throws Exception {
        GameControllerActivity activity = AppTestSupport.open(fromMain("nobody", "nobody123"));
        RecyclerView list = activity.findViewById(R.id.gameList);
        AppTestSupport.await(() -> list.getAdapter() != null && rows(list).startsWith("西游记 on,"));
        // refuseNextSwitch makes the next switch request fail, so the first row must flip back to
        // on and its server state must stay 1.
        server.refuseNextSwitch();
        ((GameItemViewHolder) list.findViewHolderForAdapterPosition(0)).switchButton.performClick();
        awaitToast("改变游戏控制状态失败，请检查网络");
        AppTestSupport.await(() -> rows(list).startsWith("西游记 on,"));
        assertEquals(1, server.gameState("nobody", "xyj"));
    }

    @Test
    public void failedListSaysSoAndCloses() throws Exception {
        Intent next = fromMain("nobody", "nobody123");
        // The token is revoked before the activity opens, so its first list request fails. The
        // activity shows a toast and finishes.
        server.revoke(token);
        GameControllerActivity activity = AppTestSupport.open(next);
        awaitToast("无法加载游戏列表，请检查网络");
        assertTrue(activity.isFinishing());
    }
}
