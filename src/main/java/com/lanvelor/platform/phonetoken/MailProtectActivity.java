package com.lanvelor.platform.phonetoken;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.q;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.phonetoken.util.ViewUtils;
import com.lanvelor.phonetoken.device.DeviceInfo;

/**
 * Mail verification screen. The static instance lets BindPhoneActivity.finishBinding close it.
 */
public class MailProtectActivity extends q {
    Button sendButton;
    String mailType;
    private String protectEmail;
    private TextView emailLabel;
    AppCompatEditText codeInput;
    Button verifyButton;
    private Toolbar toolbar;
    CountDownTimer countDownTimer;

    public static MailProtectActivity instance;
    LinearLayout container;
    ImageView iconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_protect);
        instance = this;
        sendButton = (Button) findViewById(R.id.mailSendCodeButton);
        emailLabel = (TextView) findViewById(R.id.mailEmailLabel);
        codeInput = (AppCompatEditText) findViewById(R.id.mailInputCode);
        verifyButton = (Button) findViewById(R.id.mailVerifyButton);

        toolbar = (Toolbar) findViewById(R.id.loginMailToolBar);
        toolbar.setTitle("登录");
        a(toolbar);
        // home-as-up and title display options
        g().a(12);

        container = (LinearLayout) findViewById(R.id.countdownContainer);
        iconView =  (ImageView) container.findViewById(R.id.countdownTip);

        Intent intent = getIntent();
        protectEmail = intent.getStringExtra("protectEmail");
        mailType = intent.getStringExtra("mailtype");
        if (mailType.equals("common")) {
            emailLabel.setText(protectEmail);
        } else {
            emailLabel.setText(protectEmail + "@qq.com");
        }

        InputFilter[] filterArray = new InputFilter[1];
        // Codes longer than 6 characters cannot be typed.
        filterArray[0] = new InputFilter.LengthFilter(6);
        codeInput.setFilters(filterArray);

        ViewUtils.showKeyboardLater((EditText) codeInput);

        // verifyButton gets MailSendClickListener and sendButton gets MailVerifyClickListener.
        verifyButton.setOnClickListener(new MailSendClickListener(this));

        sendButton.setOnClickListener(new MailVerifyClickListener(this));
        // Fires verifyButton's MailSendClickListener once as the screen opens.
        verifyButton.performClick();
    }

    @Override
    public boolean h() {
        finish();
        return super.h();
    }


    private void requestMailCode(String accountId, String type) {
        com.c.a.c.f params = new com.c.a.c.f();
        params.a("t", accountId);
        params.a("type", type);
        params.a("phoneModel", DeviceInfo.getPhoneModel());
        params.a("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        com.c.a.a_2 tokenService = new com.c.a.a_2();
        // Sends the same device fields as submitMailCode; the reply is handled by
        // MailProtectCallback.
        tokenService.a(com.c.a.c.b.d.GET, EncodedConfig.mailCodeUrl, params, new MailProtectCallback(this));
    }

    private void submitMailCode(String accountId, String code, String type) {
        com.c.a.c.f params = new com.c.a.c.f();
        params.a("t", accountId);
        params.a("type", type);
        params.a("verify", code);
        params.a("phoneModel", DeviceInfo.getPhoneModel());
        params.a("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        com.c.a.a_2 tokenService = new com.c.a.a_2();
        // The verify code travels as the "verify" parameter; the reply is handled by
        // MailSubmitCallback.
        tokenService.a(com.c.a.c.b.d.GET, EncodedConfig.mailVerifyUrl, params, new MailSubmitCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(this);
    }

}
