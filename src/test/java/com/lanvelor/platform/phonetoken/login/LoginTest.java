/*
 * Checks the login screen opened for activation: where each kind of account protection leads, and
 * the input rules and failure messages. signIn() fills the two fields and presses the button.
 * route() then waits for the started screen and checks that the token and account id recorded by
 * TokenApplication match what the server issued. Each test gets a fresh server and login screen
 * from setUp.
 */
package com.lanvelor.platform.phonetoken.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.platform.phonetoken.AppTestSupport;
import com.lanvelor.platform.phonetoken.BindPhoneActivity;
import com.lanvelor.platform.phonetoken.MailProtectActivity;
import com.lanvelor.platform.phonetoken.OtherActivity;
import com.lanvelor.platform.phonetoken.PhoneCheckActivity;
import com.lanvelor.platform.phonetoken.QuestionProtectActivity;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.TokenApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.TokenServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Kept so tests can read the queries it received and the token it last issued for a user.
     */
    private TokenServer server;
    private LoginActivity login;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // The "Login_For_Activate" action selects the path whose back button is hidden.
        login = AppTestSupport.open(new Intent("Login_For_Activate")
                .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** Types the user name and password and presses sign in. */
    private void signIn(String user, String password) {
        ((TextView) login.findViewById(R.id.username_input)).setText(user);
        ((TextView) login.findViewById(R.id.password_input)).setText(password);
        // Empty and malformed input are rejected on the click itself. Valid input goes to the
        // server off the main thread.
        login.findViewById(R.id.button_sign_in).performClick();
    }

    private Intent route(String user, String password) {
        signIn(user, password);
        // A one-element array lets the lambda store the intent it found, since captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        AppTestSupport.await(() -> (next[0] = AppTestSupport.nextStarted()) != null);
        // The application's global token and account id must match the login that just ran, so
        // each route() call also checks they were replaced.
        assertEquals(server.lastLoginToken(user), TokenApplication.getAppToken());
        assertEquals(user, TokenApplication.getAccountId());
        return next[0];
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void protectionAnswerRoutesToItsScreen() throws Exception {
        assertEquals(View.INVISIBLE, login.findViewById(R.id.back_button).getVisibility());
        Intent next = route("phoneuser", "phone123");
        assertEquals(PhoneCheckActivity.class.getName(), screen(next));
        // The password must not appear in the query the server received for /loginUrl.
        assertFalse(server.queries.get("/loginUrl").contains("phone123"));
        // The phone number arrives masked, with the middle digits replaced.
        assertEquals("138****1111", next.getStringExtra("bindPhoneNumber"));
        assertEquals("checkPhone", next.getStringExtra("flag"));
        assertEquals("登录成功，即将跳转", ((Button) login.findViewById(R.id.message_button)).getText().toString());

        next = route("mailuser", "mail123");
        assertEquals(MailProtectActivity.class.getName(), screen(next));
        assertEquals("common", next.getStringExtra("mailtype"));
        assertEquals("ma****@example.com", next.getStringExtra("protectEmail"));

        next = route("qquser", "qq1234");
        assertEquals("qq", next.getStringExtra("mailtype"));
        MailProtectActivity mail = AppTestSupport.open(next);
        assertEquals("10****34@qq.com", ((TextView) mail.findViewById(R.id.mailEmailLabel)).getText().toString());

        next = route("quest3", "quest123");
        assertEquals(QuestionProtectActivity.class.getName(), screen(next));
        // Three questions give 9 extras and one question gives 3, which matches three extras per
        // question, such as Q2_Regx.
        assertEquals(9, next.getExtras().size());
        assertEquals("/^\\d{1,6}$/", next.getStringExtra("Q2_Regx"));
        assertEquals(3, route("quest1", "quest123").getExtras().size());

        next = route("multi", "multi123");
        assertEquals(OtherActivity.class.getName(), screen(next));
        JSONObject data = new JSONObject(next.getStringExtra("jsonResult"));
        // An account with several protections goes to a chooser screen that gets the raw JSON with
        // every kind.
        assertTrue(data.has("email") && data.has("qq") && data.has("question"));

        next = route("unbound", "unbound123");
        assertEquals(BindPhoneActivity.class.getName(), screen(next));
        // An account with no protection goes to binding with no extras at all.
        assertNull(next.getExtras());
    }

    @Test
    public void inputRulesAndWrongPassword() {
        Button button = login.findViewById(R.id.button_sign_in);
        signIn("phoneuser", "");
        // An empty password is refused at once with a toast.
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
        // "ab" has 2 characters, below the minimum of 3.
        signIn("ab", "phone123");
        AppTestSupport.await(() -> true);
        assertEquals("用户名请输入3到50位字符", ShadowToast.getTextOfLatestToast());
        // A rejected input leaves the button enabled for another try.
        assertTrue(button.isEnabled());

        signIn("phoneuser", "wrong");
        TextView banner = login.findViewById(R.id.message_button);
        AppTestSupport.await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("用户名或密码错误", banner.getText().toString());
        // A wrong password clears the password field but keeps the user name.
        assertEquals("", ((TextView) login.findViewById(R.id.password_input)).getText().toString());
        assertTrue(button.isEnabled());
        assertNull(AppTestSupport.nextStarted());
        // The error banner hides itself after 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void networkFailureShowsMessageAndAllowsRetry() {
        String address = EncodedConfig.loginUrl;
        // Port 1 on the loopback address refuses connections, so the request fails fast. The
        // static field is restored in finally so later tests reach the server.
        EncodedConfig.loginUrl = "http://127.0.0.1:1/loginUrl";
        try {
            signIn("phoneuser", "phone123");
            TextView banner = login.findViewById(R.id.message_button);
            AppTestSupport.await(() -> banner.getVisibility() == View.VISIBLE);
            assertEquals("网络连接失败,请检查网络", banner.getText().toString());
            assertTrue(login.findViewById(R.id.button_sign_in).isEnabled());
        } finally {
            EncodedConfig.loginUrl = address;
        }
        // After the failure, a normal sign-in still works on the same screen.
        assertEquals(PhoneCheckActivity.class.getName(), screen(route("phoneuser", "phone123")));

        ConnectivityManager manager = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click is refused by a toast, and no request is sent.
        shadowOf(manager).setActiveNetworkInfo(null);
        signIn("phoneuser", "phone123");
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
    }
}
