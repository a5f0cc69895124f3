/*
 * Shows the current account id, passed in the currentUser extra, under a toolbar titled 个人中心, and
 * closes when the Up arrow is pressed.
 */
package com.lanvelor.platform.phonetoken.personalcenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lanvelor.platform.phonetoken.R;

/**
 * Shows the account it is started with: "currentUser" (the account id).
 */
public class PersonCenterActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView userView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);
        toolbar = (Toolbar) findViewById(R.id.person_center_toolbar);
        toolbar.setTitle("个人中心");
        setSupportActionBar(toolbar);
        // home-as-up and title display options
        getSupportActionBar().setDisplayOptions(12);
        userView = (TextView) findViewById(R.id.person_center_user);
        // Without the extra, getStringExtra returns null and the TextView shows empty text.
        userView.setText(getIntent().getStringExtra("currentUser"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only closes this screen; no parent activity is started.
        finish();
        return super.onSupportNavigateUp();
    }

}
