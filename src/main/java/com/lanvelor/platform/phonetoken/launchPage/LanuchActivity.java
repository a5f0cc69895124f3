/*
 * Splash screen that applies the title font, reports an app start to the analytics agent and lets
 * LaunchPresenterImpl choose the next screen. The presenter calls back through the LaunchView
 * methods, each of which starts its target activity after the given delay via ViewUtils, so this
 * screen stays visible for that time. showMessage is empty, so the version text the presenter
 * sends is not shown.
 */
package com.lanvelor.platform.phonetoken.launchPage;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.toolkit.core.ViewInjector;
import com.toolkit.core.view.annotation.ViewInject;
import com.lanvelor.phonetoken.sdk.FontHelper;
import com.lanvelor.phonetoken.util.ViewUtils;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.guesturelock.GuestureLockActivity;
import com.lanvelor.platform.phonetoken.guidePage.WelcomePageActivity;
import com.lanvelor.platform.phonetoken.login.LoginActivity;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;

public class LanuchActivity extends Activity implements LaunchView {

    @ViewInject(R.id.title_text)
    private TextView titleText;

    private LaunchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Fills the @ViewInject fields; it must run after setContentView and before titleText is
        // used just below.
        ViewInjector.inject(this);

        FontHelper.applyFont(this, "fonts/FZLTCXHJW.TTF", titleText);

        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.onEvent(this, "startApp");

        // The presenter is built only after the views exist, because start may call the LaunchView
        // methods straight away.
        presenter = new LaunchPresenterImpl(this);
        presenter.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can measure the time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void openGestureLock(long delayTime) {
        ViewUtils.startActivityDelayed(GuestureLockActivity.class, this, "", delayTime);
    }

    @Override
    public void openMainPage(long delayTime, String action) {
        ViewUtils.startActivityDelayed(MainActivity.class, this, action, delayTime);
    }

    @Override
    public void openLoginPage(long delayTime, String action) {
        ViewUtils.startActivityDelayed(LoginActivity.class, this, action, delayTime);
    }

    @Override
    public void openGuidePage(long delayTime) {
        // Only this LaunchView opens the guide; the presenter asks for it when the stored version
        // differs from the running one.
        ViewUtils.startActivityDelayed(WelcomePageActivity.class, this, "", delayTime);
    }

    @Override
    public void showMessage(String message) {

    }

}
