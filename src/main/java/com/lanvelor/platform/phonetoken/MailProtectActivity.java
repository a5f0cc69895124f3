/*
 * Runs verification through a protection mailbox. The address or account to show arrives as intent
 * extras, the code field accepts at most six characters, and the buttons trigger requests that ask
 * the server to mail a code and to check the typed one. Both requests are GET calls carrying the
 * app token, a type, the phone model and the IMEI, and their replies go to callbacks holding this
 * activity. The static instance lets other screens of the login flow close this one.
 */
package com.lanvelor.platform.phonetoken;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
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

public class MailProtectActivity extends AppCompatActivity {
    Button sendButton;
    String mailType;
    private String protectEmail;
    private TextView emailLabel;
    AppCompatEditText codeInput;
    Button verifyButton;
    private Toolbar toolbar;
    CountDownTimer countDownTimer;

    /**
     * Set in onCreate and cleared in onDestroy; BindPhoneActivity finishes this screen through it.
     */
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
        setSupportActionBar(toolbar);
        // home-as-up and title display options
        getSupportActionBar().setDisplayOptions(12);

        container = (LinearLayout) findViewById(R.id.countdownContainer);
        // The icon is looked up inside the countdown container rather than the whole layout.
        iconView =  (ImageView) container.findViewById(R.id.countdownTip);

        Intent intent = getIntent();
        protectEmail = intent.getStringExtra("protectEmail");
        mailType = intent.getStringExtra("mailtype");
        // The caller must supply a non-null mailtype, or equals throws. With the common type the
        // extra is shown as a full address; with any other type a fixed mail domain is appended to
        // it.
        if (mailType.equals("common")) {
            emailLabel.setText(protectEmail);
        } else {
            emailLabel.setText(protectEmail + "@qq.com");
        }

        InputFilter[] filterArray = new InputFilter[1];
        // Caps the code field at six characters, whether typed or pasted.
        filterArray[0] = new InputFilter.LengthFilter(6);
        codeInput.setFilters(filterArray);

        ViewUtils.showKeyboardLater((EditText) codeInput);

        // The verify button gets the MailSendClickListener and the send button the
        // MailVerifyClickListener. The programmatic click on the verify button therefore runs the
        // MailSendClickListener once as soon as the screen opens.
        verifyButton.setOnClickListener(new MailSendClickListener(this));

        sendButton.setOnClickListener(new MailVerifyClickListener(this));
        verifyButton.performClick();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }


    void requestMailCode(String appToken, String type) {
        com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();
        params.addQueryStringParameter("t", appToken);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
        params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        com.toolkit.core.HttpClient client = new com.toolkit.core.HttpClient();
        client.send(com.toolkit.core.http.request.HttpMethod.GET, EncodedConfig.mailCodeUrl, params, new MailProtectCallback(this));
    }

    /**
     * Works like requestMailCode but adds the typed code as verify and targets the verify address;
     * MailSubmitCallback handles the reply.
     */
    void submitMailCode(String appToken, String code, String type) {
        com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();
        params.addQueryStringParameter("t", appToken);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("verify", code);
        params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
        params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        com.toolkit.core.HttpClient client = new com.toolkit.core.HttpClient();
        client.send(com.toolkit.core.http.request.HttpMethod.GET, EncodedConfig.mailVerifyUrl, params, new MailSubmitCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // countDownTimer is not set in this class; it is cancelled only if other code in the
        // package assigned it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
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

}
