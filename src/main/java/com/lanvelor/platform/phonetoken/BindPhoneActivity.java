/*
 * Binds the signed-in account to a phone number in two steps. The send-code button issues a GET
 * request for the typed number. The bind button opens the device SMS app, prefilled with the
 * number and the code held in bindingInfo. Requests carry the app token, phone model and IMEI, and
 * their replies go to BindPhoneCallback or CheckPhoneCallback, both given this activity.
 * saveAccount stores the account in the local database, and finishBinding closes the open login
 * screens through their static handles before refreshing the main screen or starting the next one;
 * this class never calls either method itself.
 */
package com.lanvelor.platform.phonetoken;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.phonetoken.util.ViewUtils;
import com.lanvelor.phonetoken.storage.AccountDatabase;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.platform.phonetoken.guesturelock.SettingGuestureActivity;
import com.lanvelor.platform.phonetoken.login.LoginActivity;
import com.lanvelor.platform.phonetoken.mainpage.AccountDataSource;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;
import com.lanvelor.platform.phonetoken.mainpage.SharedPrefsTokenStore;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever this screen is not alive.
     */
    public static BindPhoneActivity instance;
    public AccountDatabase accountStore;
    public AccountDataSource tokenStore;
    /**
     * This class never assigns bindingInfo, so other code in the package must set it, with phone
     * and bindingCode keys, before the bind button is pressed.
     */
    JSONObject bindingInfo;
    Button sendCodeButton;
    AppCompatEditText phoneInput;
    TextView tipView;
    TextView descView;
    Button bindButton;
    TextView titleView;
    TextView linkView;
    private Toolbar toolbar;
    String verifyCode;
    String smsNumber;
    CountDownTimer countDownTimer;
    private TextView countdownView;
    private Drawable clearIcon;
    public boolean isSent = false;
    /**
     * The request code is passed to startActivityForResult when the SMS app opens;
     * onActivityResult only forwards to the superclass.
     */
    public int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        instance = this;
        clearIcon = getResources().getDrawable(R.drawable.clear_icon);
        toolbar = (Toolbar) findViewById(R.id.loginToolBar);
        sendCodeButton = (Button) findViewById(R.id.loginSendCodeButton);
        phoneInput = (AppCompatEditText) findViewById(R.id.loginInputPhone);
        tipView = (TextView) findViewById(R.id.phoneTipView);
        descView = (TextView) findViewById(R.id.loginDescLabel);
        bindButton = (Button) findViewById(R.id.loginAccountButton);
        titleView = (TextView) findViewById(R.id.loginTitle);
        linkView = (TextView) findViewById(R.id.loginLinkProtect);
        countdownView = (TextView) findViewById(R.id.countdown);
        toolbar.setTitle("登录");
        setSupportActionBar(toolbar);
        // home-as-up and title display options
        getSupportActionBar().setDisplayOptions(12);
        sendCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        ViewUtils.toggleSoftInput(this);
        ViewUtils.bindClearIcon(phoneInput, clearIcon);
        // tokenStore is created last in onCreate, so finishBinding, which writes through it, must
        // not run before onCreate completes.
        tokenStore = new SharedPrefsTokenStore();
    }

    /**
     * Sends the app token, the typed number, the phone model and the IMEI as query parameters. The
     * reply goes to a BindPhoneCallback that keeps this activity and the number that was sent.
     */
    private void requestBindCode(String appToken, String phoneNumber) {
        com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();
        params.addQueryStringParameter("t", appToken);
        params.addQueryStringParameter("phone", phoneNumber);
        params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
        params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        com.toolkit.core.HttpClient client = new com.toolkit.core.HttpClient();
        client.send(com.toolkit.core.http.request.HttpMethod.GET, EncodedConfig.bindPhoneUrl, params, new BindPhoneCallback(this, phoneNumber));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.loginSendCodeButton:
            // No request is made when hasEmptyInput reports the phone field as empty; otherwise
            // the text is sent exactly as typed.
            if (!ViewUtils.hasEmptyInput(new EditText[]{phoneInput})) {
                requestBindCode(TokenApplication.getAppToken(), phoneInput.getText().toString());
            }
            break;
        case R.id.loginAccountButton:
            try {
                // The SMS app opens only with a usable SIM card; otherwise a short toast asks the
                // user to write and send the binding message by hand.
                if (DeviceInfo.isSimCardReady(this)) {
                    sendBindSms(this, bindingInfo.getString("phone"), bindingInfo.getString("bindingCode"));
                    
                } else {
                    Toast.makeText(this, "未检查到SIM卡或SIM卡异常，请用户自主编辑短信发送绑定", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            break;

        default:
            break;
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handle stops finishBinding from reaching this destroyed screen, and
        // cancelling the timer stops further ticks.
        instance = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * ACTION_SENDTO with an smsto URI opens a messaging app addressed to the given number, with
     * the message prefilled as sms_body; exit_on_sent asks that app to return once the message is
     * sent.
     */
    public void sendBindSms(Context context, String phone, String message) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:"+phone));  
        sendIntent.putExtra("sms_body", message);
        sendIntent.putExtra("exit_on_sent", true);
        startActivityForResult(sendIntent, requestCode); 
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    final void startCountdown() {
        // The timer is kept in countDownTimer so that onDestroy can cancel it.
        countDownTimer = new BindPhoneTimer(this, 1800000, 2000).start();
    }

    /**
     * Uses the same query parameters as requestBindCode minus the phone number, sent to the status
     * address.
     */
    public void requestPhoneStatus(String appToken) {
        com.toolkit.core.HttpClient client = new com.toolkit.core.HttpClient();
        com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();
        params.addQueryStringParameter("t", appToken);
        params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
        params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        client.send(com.toolkit.core.http.request.HttpMethod.GET, EncodedConfig.bindStatusUrl, params, new CheckPhoneCallback(this));
    }

    /**
     * Upserts the pair of account id and account token. A non-empty stored value for the id is
     * updated; a missing or empty one leads to an insert, so a stored empty string counts as
     * absent. The database is opened on each call and closed at the end.
     */
    final void saveAccount() {

        accountStore = new AccountDatabase(this);
        if (accountStore.getValue(TokenApplication.getAccountId())!=null 
                && !accountStore.getValue(TokenApplication.getAccountId()).equals("")) {
            accountStore.updateValue(TokenApplication.getAccountId(), TokenApplication.getAccountToken());
        } else {
            accountStore.insertValue(TokenApplication.getAccountId(), TokenApplication.getAccountToken());
        }
        accountStore.close();
    }

    /**
     * Finishes the login, alternative-method, question and mail screens and this one, then takes
     * one of two paths depending on whether the main screen is alive.
     */
    final void finishBinding() {
        if (MainActivity.instance != null) {
            if (LoginActivity.current != null) {
                LoginActivity.current.finish();
            }
            if (OtherActivity.instance != null) {
                OtherActivity.instance.finish();
            }
            if (QuestionProtectActivity.instance != null) {
                QuestionProtectActivity.instance.finish();
            }
            if (MailProtectActivity.instance != null) {
                MailProtectActivity.instance.finish();
            }
            if (instance != null) {
                 instance.finish();

            }
            // With the main screen alive, the account is saved through tokenStore and a broadcast
            // with the userlist refresh action tells listeners to reload, and no new screen is
            // started.
            Credentials mAccount = new Credentials();
            mAccount.setAccount(TokenApplication.getAccountToken());
            mAccount.setPassword(TokenApplication.getAccountId());
            tokenStore.saveAccount(mAccount, TokenApplication.getContext());
            
            Intent intent = new Intent();
            intent.setAction("com.refresh.safetoken.userlist");
            sendBroadcast(intent);
            MobclickAgent.onEvent(this, "BindSucceed");
            finish();
        } else {
            if (LoginActivity.current != null) {
                LoginActivity.current.finish();
            }
            if (OtherActivity.instance != null) {
                OtherActivity.instance.finish();
            }
            if (QuestionProtectActivity.instance != null) {
                QuestionProtectActivity.instance.finish();
            }
            if (MailProtectActivity.instance != null) {
                MailProtectActivity.instance.finish();
            }
            if (instance != null) {
                 instance.finish();

            }
            Intent intent = new Intent();
            // Without a stored gesture lock the user goes to set one up; with one, the main screen
            // starts with the activate action. The two tests are exact opposites, so one branch
            // always sets a target.
            if (!hasGestureLock())
                intent.setClass(BindPhoneActivity.this, SettingGuestureActivity.class);
            else if(hasGestureLock()){
                intent.setAction("activate");
                intent.setClass(BindPhoneActivity.this, MainActivity.class);
            }
            // On this path the account is saved through TokenApplication rather than tokenStore,
            // before the next screen starts.
            TokenApplication.saveAccount(TokenApplication.getAccountToken(), TokenApplication.getAccountId());
            MobclickAgent.onEvent(this, "BindSucceed");
            startActivity(intent);
            finish();
        }
    }
    

    /**
     * True only when the user_info preferences hold a non-null, non-empty lock_key; a missing key
     * falls back to null and gives false.
     */
    public boolean hasGestureLock() {
        SharedPreferences user = getSharedPreferences("user_info", MODE_PRIVATE);
        String lock = user.getString("lock_key", null);
        return (lock != null && !lock.equals(""));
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
