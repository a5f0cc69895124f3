/*
 * Login screen that collects a username and password, checks them locally and passes them to
 * LoginPresenter, which drives this screen back through the LoginView methods. handleIntent lets
 * the presenter set up the back button and inputs from the starting intent. During a request,
 * lockForm hides the fields and spins the button, and resetForm undoes this. The navigateTo
 * methods open the follow-up screen. Package helpers reach the package-private views:
 * LayoutRunnable places the logo and panel, LoginHandler hides the message bar, and
 * BackClickListener closes the screen.
 */
package com.lanvelor.platform.phonetoken.login;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.toolkit.core.ViewInjector;
import com.toolkit.core.view.annotation.ViewInject;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.phonetoken.sdk.ZoomCircleView;
import com.lanvelor.phonetoken.util.ViewUtils;
import com.lanvelor.platform.phonetoken.BindPhoneActivity;
import com.lanvelor.platform.phonetoken.MailProtectActivity;
import com.lanvelor.platform.phonetoken.OtherActivity;
import com.lanvelor.platform.phonetoken.PhoneCheckActivity;
import com.lanvelor.platform.phonetoken.QuestionProtectActivity;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;
import com.dd.processbutton.iml.ActionProcessButton;
import com.lanvelor.platform.phonetoken.processbutton.ProcessButtonController;

public class LoginActivity extends Activity implements View.OnClickListener, LoginView {


    @ViewInject(R.id.username_input)
    private AppCompatEditText usernameInput;

    @ViewInject(R.id.password_input)
    private AppCompatEditText passwordInput;
    @ViewInject(R.id.button_sign_in)
    private Button loginButton;
    /**
     * Package-private, together with container and bottomLayout, so LayoutRunnable can read their
     * sizes and set their params.
     */
    @ViewInject(R.id.logo_image)
    ImageView logoImage;
    @ViewInject(R.id.zoom_circle)
    private ZoomCircleView zoomCircle;
    @ViewInject(R.id.container)
    FrameLayout container;
    @ViewInject(R.id.bottom_visiable_layout)
    LinearLayout bottomLayout;
    /**
     * The same layout view as loginButton: it is used as a Button for enabling and as an
     * ActionProcessButton for the progress animation.
     */
    @ViewInject(R.id.button_sign_in)
    private ActionProcessButton actionButton;
    /**
     * Animates actionButton while a login is in flight; started in lockForm and stopped in
     * resetForm.
     */
    ProcessButtonController progressController;
    @ViewInject(R.id.back_button)
    private ImageButton backButton;

    @ViewInject(R.id.username_layout)
    private TextInputLayout usernameLayout;
    @ViewInject(R.id.password_layout)
    private TextInputLayout passwordLayout;

    /**
     * Shared with LoginHandler, which hides it when the delayed message from showToast arrives.
     */
    @ViewInject(R.id.message_button)
    Button messageButton;

    /**
     * Icons handed to ViewUtils in setupInputs: the clear icon for the username field, and the
     * closed and open eye for the password toggle.
     */
    private Drawable usernameBackground;
    private Drawable passwordBackground;
    private Drawable passwordErrorBackground;

    private LoginController controller;

    /**
     * Time of the last back press that showed the exit toast. 0 means none, so the first press is
     * always outside the 2000 ms window.
     */
    private long lastBackPressTime = 0;
    /**
     * Points at the most recently created login screen; set in onCreate.
     */
    public static LoginActivity current;
    /**
     * Created while the activity is constructed on the main thread, so the delayed hide message is
     * handled on the UI thread.
     */
    private Handler handler = new LoginHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView so the @ViewInject fields are found; everything below uses
        // them.
        ViewInjector.inject(this);

        current = this;

        // Only posts LayoutRunnable; the positions are applied after the first layout pass.
        setupLayout();

        usernameBackground = getResources().getDrawable(R.drawable.page_edit);
        passwordBackground = getResources().getDrawable(R.drawable.eye_close);
        passwordErrorBackground = getResources().getDrawable(R.drawable.eye_open);

        // The drawables are loaded before the presenter is built and before handleIntent, so
        // anything it calls back, such as setupInputs, finds them ready.
        controller = new LoginPresenter(this);
        progressController = new ProcessButtonController();
        actionButton.setMode(ActionProcessButton.Mode.ENDLESS);

        controller.handleIntent(getIntent());

        MobclickAgent.onEvent(this, "reachToLoginActivity");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // A request needs the network, no empty field and a valid username length; only then does
        // the presenter get the typed text.
        if (id == R.id.button_sign_in) {
            if (DeviceInfo.isNetworkAvailable(getApplicationContext())) {

                boolean needed = ViewUtils.hasEmptyInput(new AppCompatEditText[]{usernameInput, passwordInput});
                if (!needed) {
                    // Applies the username rule before the combined check: 3 to 50 characters of
                    // any kind, so "ab" fails and "abc" passes.
                    ViewUtils.validateInput(usernameInput, "^.{3,50}$", "用户名请输入3到50位字符");
                    if (ViewUtils.allFieldsValid(new AppCompatEditText[]{usernameInput, passwordInput})) {
                        controller.login(usernameInput.getText().toString(), passwordInput.getText().toString());
                    }
                } else {
                    showToast2("请输入完整信息");
                }

            }else {
                showToast2("请检查网络连接");
            }
        } else if (id == 2131165455) {
            finish();
        }
    }

    // back exits the app on a second press within two seconds unless the main page is open
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        boolean result;

        // Only the key-down of the back key is consumed here; other keys and actions get the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            if (MainActivity.instance == null) {

                // For example, presses at 10000 and 11500 ms are 1500 apart and exit the app; a
                // second press at 12500 instead shows the toast again and restarts the window.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // The analytics agent is told first so it can save its data before System.exit
                    // ends the process.
                    MobclickAgent.onKillProcess(this);
                    finish();
                    System.exit(0);
                }
            } else {
                finish();
            }
            result = true;
        }
        else {
            result = super.onKeyDown(keyCode, keyEvent);
        }
        return result;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void validateUsername() {
        ViewUtils.validateInput(usernameInput, "^.{3,50}$", "请输入3到50位字符");
    }

    /**
     * The button and inputs are disabled before the spinner starts, so no second tap can send
     * another request while one is running.
     */
    @Override
    public void lockForm() {
        loginButton.setEnabled(false);
        disableInputs();
        progressController.startLoading(actionButton);
    }

    /**
     * Reverses lockForm step for step.
     */
    @Override
    public void resetForm() {
        loginButton.setEnabled(true);
        enableInputs();
        progressController.stopLoading(actionButton);

    }

    /**
     * A short Android toast that is skipped once the screen is finishing.
     */
    public void showToast2(String s) {
        if (this != null && !this.isFinishing())
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoginFailed() {

        ViewUtils.clearErrorState(usernameInput);
        ViewUtils.clearErrorState(passwordInput);
    }

    @Override
    public void clearPassword() {
        passwordInput.setText("");
    }

    /**
     * The navigateTo methods retarget the presenter's intent, keeping its extras and action, and
     * start the next screen without finishing this one.
     */
    @Override
    public void navigateToVerify(Intent intent) {
        intent.setClass(this, PhoneCheckActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToEmailVerify(Intent intent) {
        intent.setClass(this, MailProtectActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToQuestionVerify(Intent intent) {
        intent.setClass(this, QuestionProtectActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToResult(Intent intent) {
        intent.setClass(this, OtherActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToUnbind(Intent intent) {
        intent.setClass(this, BindPhoneActivity.class);
        startActivity(intent);
    }

    @Override
    public void setupBackButton(Intent intent) {
        if ( intent.getAction() != null && intent.getAction().equals("Login_For_Activate"))
            backButton.setVisibility(View.INVISIBLE);

        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void setupInputs() {
        // The sign-in listener is attached here, not in onCreate, so taps do nothing until the
        // presenter calls setupInputs.
        loginButton.setOnClickListener(this);
        ViewUtils.bindClearIcon(usernameInput, usernameBackground);
        ViewUtils.bindPasswordToggle(passwordInput, passwordBackground, passwordErrorBackground);

    }

    @Override
    public Context getContext() {
        return this;
    }

    private void setupLayout()
    {
        // Posting delays the work until the container has been measured; run directly, its sizes
        // would still be 0.
        container.post(new LayoutRunnable(this));
    }

    @Override
    public void startZoom() {
        zoomCircle.startZoom(300L);
    }

    public void disableInputs()
    {
        this.usernameInput.setEnabled(false);
        this.passwordInput.setEnabled(false);
        this.usernameLayout.setVisibility(View.INVISIBLE);
        this.passwordLayout.setVisibility(View.INVISIBLE);
    }

    public void enableInputs()
    {
        this.usernameInput.setEnabled(true);
        this.passwordInput.setEnabled(true);
        this.usernameLayout.setVisibility(View.VISIBLE);
        this.passwordLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String text)
    {
        messageButton.setText(text);
        // Green only for this exact success text; every other message shows red.
        if (text.equals("登录成功，即将跳转")) {
            messageButton.setBackgroundColor(Color.GREEN);
        } else {
            messageButton.setBackgroundColor(Color.RED);
        }
        messageButton.setVisibility(View.VISIBLE);
        // hide the message again after two seconds
        Message message = new Message();
        // 2403 is the tag LoginHandler checks; messages with any other arg1 are ignored.
        message.arg1 = 2403;
        // Each call queues its own hide. A message shown at 0 ms and another at 1500 ms are both
        // hidden at 2000 ms, so the second stays up for only 500 ms.
        handler.sendMessageDelayed(message, 2000);
    }

    @Override
    public void stopZoom() {
        zoomCircle.stopZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // While a view has focus, any touch reaching the activity only hides the keyboard and
        // returns that call's result; super runs only when nothing has focus.
        return (getCurrentFocus() != null)
                ? ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0)
                : super.onTouchEvent(event);
    }

}
