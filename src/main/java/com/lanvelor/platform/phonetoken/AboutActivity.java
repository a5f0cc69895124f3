/*
 * Shows the about screen. It has a toolbar with a fixed caption whose up arrow closes the screen,
 * plus the app title and the current app version, both drawn in a font loaded from the assets
 * folder. Resume and pause are reported to the analytics agent so that session time is counted.
 */
package com.lanvelor.platform.phonetoken;

import com.umeng.analytics.MobclickAgent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lanvelor.phonetoken.sdk.FontHelper;
import com.lanvelor.phonetoken.crypto.AppVersion;

public class AboutActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = (Toolbar) findViewById(R.id.aboutToolBar);
        toolbar.setTitle("关于我们");
        setSupportActionBar(toolbar);
        // home-as-up and title display options
        getSupportActionBar().setDisplayOptions(12);
        titleView = (TextView) findViewById(R.id.title);
        versionView = (TextView) findViewById(R.id.version);
        // The version string comes from AppVersion, read with the application context, and is
        // shown after a "V " prefix.
        versionView.setText("V " + AppVersion.getVersion(TokenApplication.getContext()));
        FontHelper.applyFont(this, "fonts/FZLTCXHJW.TTF", titleView, versionView);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    public boolean onSupportNavigateUp() {
        // Finishing first makes the up arrow close this screen, whatever the superclass call then
        // does.
        finish();
        return super.onSupportNavigateUp();
    }

}
