/*
 * Tests the account drawer on the main page: the list of bound accounts, the personal centre,
 * switching the current account, the limits on adding, and unbinding through the server. The
 * helpers openMain, bind, frames, idle, text, toast, network, started and await come statically
 * from MainActivityTest. setUp pauses the Choreographer, so drawer animations advance only when
 * frames is called. tearDown clears the static MainActivity.instance so the next test does not see
 * the last activity.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import static com.lanvelor.platform.phonetoken.mainpage.MainActivityTest.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanvelor.phonetoken.storage.AccountDatabase;
import com.lanvelor.phonetoken.util.CodecUtils;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.platform.phonetoken.AppTestSupport;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.login.LoginActivity;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;
import com.lanvelor.platform.phonetoken.mainpage.SharedPrefsTokenStore;
import com.lanvelor.platform.phonetoken.personalcenter.PersonCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserListTest {
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.server();
        // Paused frames keep the drawer's animation under the test's control; frames(main, 30)
        // steps it on.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // MainActivity keeps itself in a static field, which would otherwise outlive this test.
        MainActivity.instance = null;
    }

    /** Opens the main page and, by its menu button, the account drawer. */
    private void openList() {
        main = openMain();
        main.findViewById(R.id.imagebutton_menu).performClick();
        // Thirty frames let the drawer finish opening.
        frames(main, 30);
    }

    private View row(int position) {
        // Lets the list lay out first. findViewHolderForAdapterPosition gives null for a row not
        // yet laid out, and this line would then throw.
        idle(500);
        return ((RecyclerView) main.findViewById(R.id.recycle_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position) {
        return ((TextView) row(position).findViewById(R.id.name_text)).getText().toString();
    }

    /**
     * Clicks the positive button of the latest support AlertDialog, here the unbind confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String stored(String accountId) {
        // Reads the token kept for accountId straight from AccountDatabase, closing it again; null
        // means the account is gone.
        AccountDatabase database = new AccountDatabase(main);
        String token = database.getValue(accountId);
        database.close();
        return token;
    }

    @Test
    public void theHeaderAndTheRowsOpenThePersonalCentreWithTheirAccount() throws Exception {
        String phone = bind("phoneuser");
        String second = bind("second");
        openList();
        // The header avatar opens the centre for the current account, phoneuser.
        main.findViewById(R.id.avatar_img).performClick();
        assertCentreShows("phoneuser", phone);
        // Row 0 holds second, since the list leaves out the current account; its delete_button
        // opens the centre rather than deleting.
        row(0).findViewById(R.id.delete_button).performClick();
        assertCentreShows("second", second);
    }

    private static void assertCentreShows(String user, String token) {
        // The started intent must carry reveal_start_location and currentToken, and the centre
        // shows the user it was given.
        PersonCenterActivity centre = AppTestSupport.open(started(PersonCenterActivity.class));
        assertNotNull(centre.getIntent().getIntArrayExtra("reveal_start_location"));
        assertEquals(user, text(centre, R.id.person_center_user));
        assertEquals(token, centre.getIntent().getStringExtra("currentToken"));
    }

    @Test
    public void tappingAnAccountMakesItCurrent() throws Exception {
        bind("phoneuser");
        String token = bind("second");
        openList();
        // phoneuser is current, so the list starts with second.
        assertEquals("second", rowText(0));
        row(0).performClick();
        idle(100);
        assertEquals("second", text(main, R.id.current_token_name));
        assertEquals("second", text(main, R.id.account_name_text));
        // Once second is current, phoneuser takes row 0.
        assertEquals("phoneuser", rowText(0));
        // The main page shows the code generated from the new current token.
        assertEquals(new SharedPrefsTokenStore().generateOtp(0, token), text(main, R.id.name_text));
        SharedPreferences prefs = main.getSharedPreferences("user_info", 0);
        assertEquals(CodecUtils.obfuscateString("second"), prefs.getString("recent_id", null));
        assertEquals(CodecUtils.obfuscateString(token), prefs.getString("recent_token", null));
        // The drawer closes after the choice, but only once frames are stepped.
        frames(main, 30);
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawerlayout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void addingNeedsTheNetworkAndFewerThanFiveAccountsAndABindRefreshesTheList() throws Exception {
        bind("phoneuser");
        openList();
        // With the network off, the add button only toasts and starts nothing.
        network(false);
        main.findViewById(R.id.fab_button).performClick();
        assertEquals("检测到网络不可用，请稍后再试", toast());
        network(true);
        main.findViewById(R.id.fab_button).performClick();
        // With the network on, it starts LoginActivity with no action.
        assertNull(started(LoginActivity.class).getAction());
        // the bind stores the account, makes it the current one and tells the main page
        Credentials added = new Credentials();
        added.setAccount(bind("second"));
        added.setPassword("second");
        new SharedPrefsTokenStore().saveAccount(added, main);
        // The list refreshes on this broadcast; afterwards second is current and phoneuser moves
        // to row 0.
        main.sendBroadcast(new Intent("com.refresh.safetoken.userlist"));
        assertEquals("phoneuser", rowText(0));
        assertEquals("second", text(main, R.id.current_token_name));
        // user3 to user5 bring the total to five: phoneuser, second and three more. At five,
        // adding is refused.
        for (int i = 3; i <= 5; i++) {
            AppTestSupport.storeAccount("user" + i, "token" + i);
        }
        main.sendBroadcast(new Intent("com.refresh.safetoken.userlist"));
        idle(100);
        main.findViewById(R.id.fab_button).performClick();
        assertEquals("最多只能绑定五个帐号", toast());
        assertNull(AppTestSupport.nextStarted());
    }

    @Test
    public void unbindingRemovesOnlyWhatTheServerAccepts() throws Exception {
        bind("phoneuser");
        bind("second");
        bind("third");
        // Stored only on the device, with a token the server never issued, so unbinding it must
        // fail.
        AppTestSupport.storeAccount("ghost", "never-issued");
        openList();
        // Rows follow the current phoneuser: second, third, ghost, so ghost is at 2.
        assertEquals("ghost", rowText(2));
        row(2).performLongClick();
        assertEquals("解绑帐号ghost？", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        await(() -> "由于网络原因，解绑操作不成功，请稍后再试".equals(toast()));
        // A failed unbind must leave the local account in place.
        assertNotNull(stored("ghost"));
        // second is unbound on the server, removed from the database, and third moves up to row 0.
        row(0).performLongClick();
        confirm();
        await(() -> "解绑成功".equals(toast()));
        assertNull(stored("second"));
        assertEquals("third", rowText(0));
        // the current account, by the header's button: the next one becomes current
        main.findViewById(R.id.sync_button).performClick();
        confirm();
        // The unbind answer arrives from a background thread, so the test polls for the new
        // current name.
        await(() -> text(main, R.id.current_token_name).equals("third"));
        assertNull(stored("phoneuser"));
        assertEquals("ghost", rowText(0));
    }
}
