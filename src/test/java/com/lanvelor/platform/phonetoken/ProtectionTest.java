/*
 * Drives the post-login verification screens against the TokenServer: the phone SMS code, mail
 * protection leading to a phone bind, security questions, the OtherActivity route picker, the SMS
 * uplink bind and an expired login. Each test logs in through a real LoginActivity and follows
 * started intents with next(). It then checks toasts, field texts, finishing flags and the stored
 * account. Looper time is advanced with idle() to run countdowns and polling.
 */
package com.lanvelor.platform.phonetoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvelor.phonetoken.storage.AccountDatabase;
import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.platform.phonetoken.guesturelock.SettingGuestureActivity;
import com.lanvelor.platform.phonetoken.login.LoginActivity;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.TokenServer;

/** Jobs 3-7: the verification screens after login, phone binding, and what a bind leads to. */
@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {
    /**
     * Refreshed in reset(); holds the codes and tokens the server issued, which the tests read
     * back.
     */
    private TokenServer server;
    /**
     * The LoginActivity most recently opened by logIn; tests check that it finishes once a bind
     * succeeds.
     */
    private LoginActivity login;

    /**
     * Runs before and after every test: it empties the HTTP cache and clears the static
     * MainActivity.instance, so a test only sees a main page it opened itself.
     */
    @Before
    @After
    public void reset() {
        server = AppTestSupport.server();
        MainActivity.instance = null;
    }

    /** Logs in through LoginActivity (opened with the action given) and returns the screen it opens. */
    private Intent logIn(String action, String user, String password) {
        // A null action is allowed; this opens the login as the main page's add button does.
        login = AppTestSupport.open(new Intent(action).setClass(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.username_input, user);
        type(login, R.id.password_input, password);
        login.findViewById(R.id.button_sign_in).performClick();
        // The login request returns asynchronously, so this waits for the screen it starts.
        return next();
    }

    private static Intent next() {
        // A lambda can only capture effectively final locals, so the polled intent goes into a
        // one-element array.
        Intent[] next = new Intent[1];
        AppTestSupport.await(() -> (next[0] = AppTestSupport.nextStarted()) != null);
        return next[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code the stand-in sent for the latest login of the user, once it is sent. */
    private String code(String user) {
        String token = server.lastLoginToken(user);
        // The server records the code when the app's send request arrives, which happens on
        // another thread.
        AppTestSupport.await(() -> server.lastCode(token) != null);
        return server.lastCode(token);
    }

    private static void idle(int seconds) {
        // Moves the main looper clock on by this many seconds, running countdown ticks and polls
        // that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Compares class names, since a started intent only names its target.
     */
    private static void assertScreen(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void phoneCheckVerifiesCodeAndStoresAccount() {
        PhoneCheckActivity check = AppTestSupport.open(logIn("Login_For_Activate", "phoneuser", "phone123"));
        // The message shows the bound phone number masked to its first three and last four digits.
        assertEquals("验证码已发送到:138****1111", text(check, R.id.message));
        String code = code("phoneuser");
        TextView send = check.findViewById(R.id.sendSms);
        // One second into the 60 s resend countdown, the button is disabled and its text starts
        // with 稍后获取(5.
        idle(1);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().startsWith("稍后获取(5"));
        // After 60 s the countdown has ended, and the button shows its normal text and is enabled
        // again.
        idle(60);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        // Five digits are rejected on the spot, with no request, so the toast is checked without
        // waiting.
        type(check, R.id.codeInput, "12345");
        check.findViewById(R.id.phone_check_submit).performClick();
        assertEquals("验证码为6位有效数字", ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code certain to differ from the real one, so the server answers status
        // false.
        type(check, R.id.codeInput, code.equals("000000") ? "000001" : "000000");
        check.findViewById(R.id.phone_check_submit).performClick();
        AppTestSupport.await(() -> "验证码错误或网络请求不成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the false answer, VerifyPhoneCallback has unlocked the submit button.
        assertTrue(check.findViewById(R.id.phone_check_submit).isClickable());

        type(check, R.id.codeInput, code);
        check.findViewById(R.id.phone_check_submit).performClick();
        // No lock_key is stored, so a successful bind leads to pattern setup.
        assertScreen(SettingGuestureActivity.class, next());
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        // Success finishes both the check screen and the login behind it.
        assertTrue(check.isFinishing() && login.isFinishing());
        String appToken = server.lastAppToken("phoneuser");
        AccountDatabase accounts = new AccountDatabase(check);
        assertEquals(appToken, accounts.getValue("phoneuser"));
        accounts.close();
        // The current account follows getAccounts' layout: the token in account and the account id
        // in password.
        assertEquals(appToken, TokenApplication.getAccount().getAccount());
        assertEquals("phoneuser", TokenApplication.getAccount().getPassword());
    }

    @Test
    public void mailThenPhoneBindWithMainOpenRefreshesIt() {
        // With a stored lock_key, a successful bind opens MainActivity with action activate
        // instead of pattern setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("lock_key", "01258").commit();
        PhoneCheckActivity check = AppTestSupport.open(logIn("Login_For_Activate", "phoneuser", "phone123"));
        type(check, R.id.codeInput, code("phoneuser"));
        check.findViewById(R.id.phone_check_submit).performClick();
        Intent next = next();
        assertScreen(MainActivity.class, next);
        assertEquals("activate", next.getAction());
        MainActivity main = AppTestSupport.open(next);
        assertEquals("phoneuser", text(main, R.id.account_name_text));

        // a second account, as the main page's add button does
        MailProtectActivity mail = AppTestSupport.open(logIn(null, "mailbind", "mailbind123"));
        assertEquals("ma****@example.com", text(mail, R.id.mailEmailLabel));
        // Four characters fail the six-character check before any request is sent.
        type(mail, R.id.mailInputCode, "1234");
        mail.findViewById(R.id.mailSendCodeButton).performClick();
        assertEquals("输入内容长度应为6", ShadowToast.getTextOfLatestToast());
        type(mail, R.id.mailInputCode, code("mailbind"));
        // Sending the code starts a countdown on mailVerifyButton, which one second later starts
        // with 稍后获取(5.
        idle(1);
        assertTrue(text(mail, R.id.mailVerifyButton).startsWith("稍后获取(5"));
        // mailSendCodeButton submits the entered code here and opens BindPhoneActivity.
        mail.findViewById(R.id.mailSendCodeButton).performClick();
        BindPhoneActivity bind = AppTestSupport.open(next());

        type(bind, R.id.loginInputPhone, "13912345678");
        bind.findViewById(R.id.loginSendCodeButton).performClick();
        // The bind screen passes the flag bindPhone and the entered number to PhoneCheckActivity.
        next = next();
        assertEquals("bindPhone", next.getStringExtra("flag"));
        assertEquals("13912345678", next.getStringExtra("bindPhoneNumber"));
        PhoneCheckActivity bindCheck = AppTestSupport.open(next);
        // A code has just been sent for this bind, so resending starts out disabled.
        assertFalse(bindCheck.findViewById(R.id.sendSms).isEnabled());
        type(bindCheck, R.id.codeInput, code("mailbind"));
        // an answer without its appToken fails as the network does, and may be sent again
        String bindPhoneUrl = EncodedConfig.bindPhoneUrl;
        // Pointing bindPhoneUrl at launchUrl makes the submit get an answer with no appToken.
        EncodedConfig.bindPhoneUrl = EncodedConfig.launchUrl;
        bindCheck.findViewById(R.id.phone_check_submit).performClick();
        AppTestSupport.await(() -> "网络连接失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The failure leaves the submit clickable, so the same code can be sent again after the
        // URL is restored.
        assertTrue(bindCheck.findViewById(R.id.phone_check_submit).isClickable());
        EncodedConfig.bindPhoneUrl = bindPhoneUrl;
        bindCheck.findViewById(R.id.phone_check_submit).performClick();
        AppTestSupport.await(() -> bindCheck.isFinishing());
        // Success finishes every screen of the second login's flow.
        assertTrue(mail.isFinishing() && bind.isFinishing() && login.isFinishing());
        // No screen is started, because the open MainActivity is refreshed in place.
        assertNull(AppTestSupport.nextStarted());
        // Runs the queued refresh before the account name is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mailbind", text(main, R.id.account_name_text));
    }

    @Test
    public void questionsCheckedThenVerified() {
        // quest3 has three security questions, so the login opens QuestionProtectActivity.
        Intent next = logIn("Login_For_Activate", "quest3", "quest123");
        QuestionProtectActivity questions = AppTestSupport.open(next);
        assertEquals("你最喜欢的数字是？", text(questions, R.id.question_2_label));
        TextView answer2 = questions.findViewById(R.id.answer2Input);
        answer2.requestFocus();
        answer2.setText("七");
        // Moving focus away from answer2 checks it, and a non-digit answer gives the toast at
        // once.
        questions.findViewById(R.id.answer3Input).requestFocus();
        assertEquals("请输入1到6位数字", ShadowToast.getTextOfLatestToast());
        answer2.requestFocus();
        answer2.setText("7");
        questions.findViewById(R.id.answer3Input).requestFocus();

        type(questions, R.id.answer1Input, "北京");
        type(questions, R.id.answer3Input, "王");
        questions.findViewById(R.id.questionVerifySubmit).performClick();
        // A wrong first answer clears only that field; the toast names its question and answer2
        // keeps its 7.
        AppTestSupport.await(() -> text(questions, R.id.answer1Input).isEmpty());
        assertEquals("“你的出生地是？”的答案错误", ShadowToast.getTextOfLatestToast());
        assertEquals("7", text(questions, R.id.answer2Input));

        type(questions, R.id.answer1Input, "杭州");
        questions.findViewById(R.id.questionVerifySubmit).performClick();
        // Once all answers are correct, the flow goes on to binding a phone.
        assertScreen(BindPhoneActivity.class, next());

        QuestionProtectActivity one = AppTestSupport.open(logIn("Login_For_Activate", "quest1", "quest123"));
        assertEquals("你的小学名称是？", text(one, R.id.question_1_label));
        // quest1 has only one question, so the second answer field is hidden.
        assertEquals(View.INVISIBLE, one.findViewById(R.id.answer2Input).getVisibility());
        TextView answer = one.findViewById(R.id.answer1Input);
        answer.requestFocus();
        answer.setText("school");
        // Leaving the field checks it; Latin letters fail the two-to-twenty Chinese characters
        // rule.
        one.findViewById(R.id.questionVerifySubmit).requestFocus();
        assertEquals("请输入2到20个汉字", ShadowToast.getTextOfLatestToast());
        answer.requestFocus();
        answer.setText("实验小学");
        one.findViewById(R.id.questionVerifySubmit).requestFocus();
        // The answer passed the check when focus moved, so the submit goes through.
        one.findViewById(R.id.questionVerifySubmit).performClick();
        assertScreen(BindPhoneActivity.class, next());
    }

    @Test
    public void otherOffersOnlyThePresentRoutes() {
        // multi has email, QQ and question protection, so the login opens OtherActivity.
        Intent next = logIn("Login_For_Activate", "multi", "multi123");
        OtherActivity other = AppTestSupport.open(next);
        other.findViewById(R.id.otherEmailButton).performClick();
        // Each button starts its screen during the click, so no wait is needed before nextStarted.
        Intent mail = AppTestSupport.nextStarted();
        assertScreen(MailProtectActivity.class, mail);
        assertEquals("common", mail.getStringExtra("mailtype"));
        // The extra passes the address masked to its first two characters and domain.
        assertEquals("mu****@example.com", mail.getStringExtra("protectEmail"));
        other.findViewById(R.id.otherQQButton).performClick();
        Intent qq = AppTestSupport.nextStarted();
        assertEquals("qq", qq.getStringExtra("mailtype"));
        // For QQ the number is masked to its first two and last two digits.
        assertEquals("20****78", qq.getStringExtra("protectEmail"));
        other.findViewById(R.id.otherQuestionButton).performClick();
        Intent question = AppTestSupport.nextStarted();
        assertScreen(QuestionProtectActivity.class, question);
        // The question intent carries exactly three extras, one of them the raw Q1_Regx pattern as
        // the server sent it.
        assertEquals(3, question.getExtras().size());
        assertEquals("/^[\\x{4e00}-\\x{9fa5}]{1,10}$/iu", question.getStringExtra("Q1_Regx"));

        // Replacing jsonResult with a reply holding only an email hides the QQ button when the
        // screen is reopened.
        next.putExtra("jsonResult", "{\"email\":\"a@b.c\",\"question\":[]}");
        other = AppTestSupport.open(next);
        assertEquals(View.VISIBLE, other.findViewById(R.id.otherEmailButton).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.otherQQButton).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.otherQuestionButton).getVisibility());
    }

    /** Opens BindPhoneActivity for the account with no protection and asks for the SMS-uplink route. */
    private BindPhoneActivity uplink() {
        // smsbind has no protection, so the login goes straight to BindPhoneActivity.
        BindPhoneActivity bind = AppTestSupport.open(logIn("Login_For_Activate", "smsbind", "smsbind123"));
        type(bind, R.id.loginInputPhone, "17012345678");
        bind.findViewById(R.id.loginSendCodeButton).performClick();
        // A visible loginAccountButton shows that the server chose the uplink route for this
        // number.
        AppTestSupport.await(() -> bind.findViewById(R.id.loginAccountButton).getVisibility() == View.VISIBLE);
        return bind;
    }

    @Test
    public void uplinkSmsBindPollsUntilBoundOrTimesOut() {
        BindPhoneActivity late = uplink();
        // Half an hour of looper time with no uplink SMS ends the polling; the screen closes and
        // leaves the login open.
        idle(1800);
        assertEquals("检测绑定超时，跳转到登录", ShadowToast.getTextOfLatestToast());
        assertTrue(late.isFinishing());
        assertFalse(login.isFinishing());

        // Logs in again, so login now refers to the new LoginActivity checked at the end.
        BindPhoneActivity bind = uplink();
        String code = server.uplinkCode(server.lastLoginToken("smsbind"));
        // The tip and description tell the user to text the code to UPLINK_NUMBER, and the phone
        // field is hidden.
        assertEquals("编辑短信" + code + "发送至", text(bind, R.id.phoneTipView));
        assertEquals(TokenServer.UPLINK_NUMBER + "即可绑定手机", text(bind, R.id.loginDescLabel));
        assertEquals(View.GONE, bind.findViewById(R.id.loginInputPhone).getVisibility());

        bind.findViewById(R.id.loginAccountButton).performClick();
        Intent sms = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + TokenServer.UPLINK_NUMBER, sms.getDataString());
        // The button starts the SMS app with the number and the code already filled in.
        assertEquals(code, sms.getStringExtra("sms_body"));

        idle(2);
        // Waits until the poll after sending has run and cleared isSent; the server has no SMS
        // yet, so the screen stays open.
        AppTestSupport.await(() -> !bind.isSent);
        assertFalse(bind.isFinishing());
        // After the server receives the code, the next poll two seconds later sees the bind and
        // opens pattern setup.
        server.receiveUplinkSms(code);
        idle(2);
        assertScreen(SettingGuestureActivity.class, next());
        assertTrue(bind.isFinishing() && login.isFinishing());
        assertEquals(server.lastAppToken("smsbind"), TokenApplication.getAccount().getAccount());
    }

    @Test
    public void loginExpireClosesTheScreens() {
        OtherActivity other = AppTestSupport.open(logIn("Login_For_Activate", "multi", "multi123"));
        other.findViewById(R.id.otherQuestionButton).performClick();
        QuestionProtectActivity questions = AppTestSupport.open(AppTestSupport.nextStarted());
        // Expiring the login token on the server makes the next request with it fail.
        server.expireLogin(server.lastLoginToken("multi"));
        type(questions, R.id.answer1Input, "旺财");
        questions.findViewById(R.id.questionVerifySubmit).performClick();
        AppTestSupport.await(() -> questions.isFinishing());
        // The expiry toast closes the question screen and the OtherActivity behind it.
        assertEquals("验证超时，需要重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());

        PhoneCheckActivity check = AppTestSupport.open(logIn("Login_For_Activate", "phoneuser", "phone123"));
        // Waits until the first code is sent, so the expiry hits the resend and not that request.
        code("phoneuser");
        server.expireLogin(server.lastLoginToken("phoneuser"));
        // The resend button is enabled only after its 60 s countdown, so looper time is moved past
        // it first.
        idle(60);
        check.findViewById(R.id.sendSms).performClick();
        AppTestSupport.await(() -> check.isFinishing());
        assertEquals("验证超时，需要重新登录", ShadowToast.getTextOfLatestToast());
    }
}
