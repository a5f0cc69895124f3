/*
 * Shows four guide pages in a ViewPager with a row of dots, then hands off to the next screen when
 * OnStartApp runs. onCreate builds the pages, the adapter and a PageChangeListener, which updates
 * the dot fields and currentPage directly. OnStartApp saves the running app version under the key
 * that LaunchSettingsImpl.isVersionChanged compares against. It then lets StartupNavigator choose
 * the login, gesture-lock or main screen through the LaunchView methods below.
 */
package com.lanvelor.platform.phonetoken.guidePage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanvelor.phonetoken.crypto.AppVersion;
import com.lanvelor.phonetoken.util.ViewUtils;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.TokenApplication;
import com.lanvelor.platform.phonetoken.guesturelock.GuestureLockActivity;
import com.lanvelor.platform.phonetoken.launchPage.LaunchPresenter;
import com.lanvelor.platform.phonetoken.launchPage.LaunchView;
import com.lanvelor.platform.phonetoken.login.LoginActivity;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;

import java.util.ArrayList;

public class WelcomePageActivity extends Activity implements LaunchView
{
    private ViewPager viewPager;
    /**
     * Package-private so PageChangeListener can swap their drawables; pager pages 0 to 3 map to
     * the first through fourth dot.
     */
    ImageView dotFirst;
    ImageView dotSecond;
    ImageView dotThird;
    ImageView dotFourth;
    private LaunchPresenter presenter;
    public Intent intent = null;
    /**
     * Last page index reported by PageChangeListener; it starts at 0 because the pager opens on
     * its first page.
     */
    int currentPage = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_page);

        // Created before the views are looked up, since it reads no settings until OnStartApp
        // calls start.
        presenter = new StartupNavigator(this);

        viewPager = (ViewPager) findViewById(R.id.welcome_viewPager);
        dotFirst = (ImageView) findViewById(R.id.welcome_page_dot_first);
        dotSecond = (ImageView) findViewById(R.id.welcome_page_dot_second);
        dotThird = (ImageView) findViewById(R.id.welcome_page_dot_third);
        dotFourth = (ImageView) findViewById(R.id.welcome_page_dot_fourth);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent so the adapter can attach each page to the ViewPager itself. The
        // list order is the page order and must match the four dots.
        View view1 = layoutInflater.inflate(R.layout.welcome_page_1, null);
        View view2 = layoutInflater.inflate(R.layout.welcome_page_2, null);
        View view3 = layoutInflater.inflate(R.layout.welcome_page_3, null);
        View view4 = layoutInflater.inflate(R.layout.welcome_page_4, null);
        ArrayList<View> views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        final WelcomePagerAdapter pagerAdapter = new WelcomePagerAdapter(this, views);

        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter, so selections report indices into the list just built.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Runs when the guide is finished. commit writes the version synchronously before navigation
     * starts, so the next launch skips the guide even if the app is killed right after.
     */
    public void OnStartApp(View v) {

        // remember the version for which the guide pages were shown
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("version_code", AppVersion.getVersion(TokenApplication.getContext()).toString());
        editor.commit();

        presenter.start();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void openGestureLock(long delayTime) {
        // The action is empty, as in LanuchActivity; the delay comes from the caller, and
        // StartupNavigator always passes 0.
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
        // this screen is the guide; StartupNavigator never asks for it
    }

    @Override
    public void showMessage(String message) {

    }
}
