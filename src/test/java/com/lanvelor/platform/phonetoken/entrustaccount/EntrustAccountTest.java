/*
 * Tests EntrustAccountActivity, which is reached through MainActivity's choose-account button,
 * against the TokenServer from AppTestSupport. Each test binds an account, keeps its token, opens
 * MainActivity with the Login_Without_GuestureLock action and then opens the Intent that the
 * button started. rows flattens the visible children of the expandable list into one string of
 * group titles, plus account titles with their check marks. The tests poll that string with
 * AppTestSupport.await until the asynchronous loads settle. The cases are selecting and releasing
 * accounts, the empty-list hint with its notifications menu, and a refresh followed by a release
 * the server refuses.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvelor.phonetoken.sdk.AnimatedExpandableListView;
import com.lanvelor.platform.phonetoken.AppTestSupport;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.entrustnotifi.EntrustNotifiActivity;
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
public class EntrustAccountTest {
    private TokenServer server;
    /**
     * Set by openFromMain. The empty-list test compares it with the Intent extra, and the
     * refused-release test revokes it on the server.
     */
    private String token;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    /**
     * Binds the seed account through the stand-in (by its phone, or a new one), stores it and
     * opens the entrust screen from the main page.
     */
    private EntrustAccountActivity openFromMain(String login, String password) throws Exception {
        token = AppTestSupport.bind(login, password);
        MainActivity main = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("Login_Without_GuestureLock"));
        main.findViewById(R.id.choose_account_button).performClick();
        Intent next = AppTestSupport.nextStarted();
        assertNotNull(next);
        return AppTestSupport.open(next);
    }

    /** The visible rows' texts and checks, e.g. "游戏ID：20001|西游记(12服)[ ]|". */
    private static String rows(ViewGroup list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CheckBox box = row.findViewById(R.id.account_checkbox);
            // A row without account_checkbox is taken to be a group header and is read from
            // group_name, with no mark. An account row is read from account_name and gets [x] or [
            // ].
            TextView title = row.findViewById(box == null ? R.id.group_name : R.id.account_name);
            s.append(title.getText()).append(box == null ? "" : box.isChecked() ? "[x]" : "[ ]").append('|');
        }
        return s.toString();
    }

    private static void check(ViewGroup list, int row) {
        list.getChildAt(row).findViewById(R.id.account_checkbox).performClick();
    }

    private static void release(EntrustAccountActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.entrust_toolbar);
        // Waits until the release item is visible before invoking it. It then confirms the latest
        // dialog, which must be an AlertDialog, through its positive button.
        AppTestSupport.await(() -> toolbar.getMenu().findItem(R.id.menu_release_entrust).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.menu_release_entrust, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsGroupsSelectsTwoAndReleasesThem() throws Exception {
        EntrustAccountActivity activity = openFromMain("phoneuser", "phone123");
        AnimatedExpandableListView list = activity.findViewById(R.id.entrust_list_view);
        // The first group is expanded and shows two accounts, while the second group is only a
        // header. The following assertion needs a dialog to have been shown while loading and to
        // be closed once the rows are in.
        AppTestSupport.await(() -> rows(list).equals("游戏ID：20001|西游记(12服)[ ]|西游记(3服)[ ]|游戏ID：20002|"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Position 3 is the second group's header. Clicking it expands that group, so its single
        // account is added at the end of the rows.
        list.performItemClick(list.getChildAt(3), 3, 1);
        AppTestSupport.await(() -> rows(list).endsWith("游戏ID：20002|三国志(7服)[ ]|"));
        // Rows 1 and 2 are the first group's two accounts, so the selection count shows 2.
        check(list, 1);
        check(list, 2);
        TextView count = activity.getSupportActionBar().getCustomView().findViewById(R.id.entrust_count_text);
        assertEquals("2", count.getText().toString());
        release(activity);
        // The toast joins the released names with 、. The first group disappears once both of its
        // accounts are released, and the second group stays expanded.
        AppTestSupport.await(() -> "已解除委托：西游记、西游记".equals(ShadowToast.getTextOfLatestToast())
                && rows(list).equals("游戏ID：20002|三国志(7服)[ ]|"));
        assertFalse(((Toolbar) activity.findViewById(R.id.entrust_toolbar)).getMenu()
                .findItem(R.id.menu_release_entrust).isVisible());
    }

    @Test
    public void emptyListShowsTheHintAndTheMenuOpensNotifications() throws Exception {
        // An account with nothing entrusted gets EntrustAccountHintFragment in the container
        // instead of a list.
        EntrustAccountActivity activity = openFromMain("nobody", "nobody123");
        AppTestSupport.await(() -> activity.getFragmentManager()
                .findFragmentById(R.id.entrust_container) instanceof EntrustAccountHintFragment);
        ((Toolbar) activity.findViewById(R.id.entrust_toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_entrust_message, 0);
        Intent next = AppTestSupport.nextStarted();
        assertEquals(EntrustNotifiActivity.class.getName(), next.getComponent().getClassName());
        // The notifications Intent carries the login name as currentUserId and the bound token as
        // currentUserToken.
        assertEquals("nobody", next.getStringExtra("currentUserId"));
        assertEquals(token, next.getStringExtra("currentUserToken"));
    }

    @Test
    public void refreshLeavesSelectionAndARefusedReleaseKeepsTheList() throws Exception {
        EntrustAccountActivity activity = openFromMain("phoneuser", "phone123");
        AnimatedExpandableListView list = activity.findViewById(R.id.entrust_list_view);
        AppTestSupport.await(() -> rows(list).startsWith("游戏ID："));
        String shown = rows(list);
        check(list, 1);
        activity.getSupportActionBar().getCustomView().findViewById(R.id.entrust_refresh_button).performClick();
        // The refresh brings back the same rows. `shown` was captured before the check, so the
        // equality also proves the check was cleared, and the release item hides again.
        AppTestSupport.await(() -> rows(list).equals(shown));
        assertFalse(((Toolbar) activity.findViewById(R.id.entrust_toolbar)).getMenu()
                .findItem(R.id.menu_release_entrust).isVisible());

        // Checks the row again so release is offered. Revoking the token then makes the server
        // refuse the release, which must show the failure toast and leave the rows unchanged.
        check(list, 1);
        server.revoke(token);
        release(activity);
        AppTestSupport.await(() -> "解除委托失败,请稍后再试或登录网页进行操作".equals(ShadowToast.getTextOfLatestToast())
                && rows(list).equals(shown));
    }
}
