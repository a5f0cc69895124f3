/*
 * Screen where the user enters a 6-digit SMS code, in one of two modes chosen by the "flag" extra:
 * "checkPhone" verifies the code for the current login, and "bindPhone" binds the number from the
 * "bindPhoneNumber" extra. onCreate requests the first code at once by clicking its own send
 * button. Each request is a GET carrying the app token, phone model and IMEI, and a separate
 * callback class that holds this activity takes the reply. onBindSucceed finishes the other login
 * and protection screens through their static instances, then either refreshes the account list
 * for a running MainActivity or moves on to gesture-lock setup or the main screen.
 */
package com.lanvelor.platform.phonetoken;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.phonetoken.util.ViewUtils;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.phonetoken.storage.AccountDatabase;
import com.lanvelor.platform.phonetoken.guesturelock.SettingGuestureActivity;
import com.lanvelor.platform.phonetoken.login.LoginActivity;
import com.lanvelor.platform.phonetoken.mainpage.AccountDataSource;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;
import com.lanvelor.platform.phonetoken.mainpage.SharedPrefsTokenStore;
import com.dd.processbutton.iml.ActionProcessButton;

@SuppressWarnings("deprecation")
public class PhoneCheckActivity extends AppCompatActivity implements View.OnClickListener {
	private TextView phoneHint;
	Button sendButton;
	ActionProcessButton submitButton;
	private AppCompatEditText codeInput;
	private Toolbar toolbar;
	public com.lanvelor.phonetoken.storage.AccountDatabase accountStore;
	private String phoneNumber;
	/**
	 * Holds whichever countdown is running; each send replaces it, and onDestroy cancels it.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Either "checkPhone" or "bindPhone"; any other value makes send and submit do nothing.
	 * onCreate calls equals on it, so a missing extra throws NullPointerException.
	 */
	private String flag;
	private AccountDataSource tokenStore;
	com.lanvelor.platform.phonetoken.processbutton.ProcessButtonController progressHelper;
	/**
	 * Set in onCreate and cleared in onDestroy so that other classes can reach the open screen.
	 */
	public static PhoneCheckActivity instance = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonetoken_phone_check);
		instance = this;
		toolbar = (Toolbar)findViewById(R.id.phone_bind_toolbar);
		toolbar.setTitle("登录");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayOptions(12);
		submitButton = (ActionProcessButton)findViewById(R.id.phone_check_submit);
		progressHelper = new com.lanvelor.platform.phonetoken.processbutton.ProcessButtonController();
		submitButton.setMode(ActionProcessButton.Mode.ENDLESS);
		
		phoneHint = (TextView)findViewById(R.id.message);
		sendButton = (Button)findViewById(R.id.sendSms);
		codeInput = (AppCompatEditText)findViewById(R.id.codeInput);
		phoneNumber = getIntent().getStringExtra("bindPhoneNumber");
		flag = getIntent().getStringExtra("flag");
		
		phoneHint.setText("验证码已发送到:" + phoneNumber);
		sendButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// Caps the code at 6 characters; together with the length check in onClick, only exactly 6
		// characters are submitted.
		InputFilter[] filters ={new InputFilter.LengthFilter(6)};
        codeInput.setFilters(filters);
		
		ViewUtils.showKeyboardLater(codeInput);
		// In bind mode a SmsCountdownTimer starts first, but the performClick below cancels it at
		// once and replaces it with a RetryCountdownTimer.
		if (flag.equals("bindPhone")) {
			sendButton.setEnabled(false);
			sendButton.setBackgroundColor(getResources().getColor(R.color.grey));
			countDownTimer = new SmsCountdownTimer(this, 60000, 1000).start();
		}
		// Runs the sendSms branch of onClick, so a code is requested as the screen opens.
		sendButton.performClick();
		// tokenStore is used only by onBindSucceed.
		tokenStore = new SharedPrefsTokenStore();
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.sendSms:
			if (flag.equals("checkPhone")) {
				sendCheckPhoneRequest(TokenApplication.getAppToken());
			} else if (flag.equals("bindPhone")) {
				sendPhoneCode(TokenApplication.getAppToken(), phoneNumber);
			}
			
			// Blocks another send. The new 60-second timer replaces, and stops, whatever
			// countDownTimer referred to before.
			sendButton.setEnabled(false);
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = new RetryCountdownTimer(this, 60000, 1000).start();
			break;

		case R.id.phone_check_submit:
			// An empty input does nothing. A shorter code is marked invalid with a toast, and a
			// 6-character code goes to the request that matches flag.
			if (!ViewUtils.hasEmptyInput(codeInput)) {
				if (codeInput.getText().length() < 6) {
					ViewUtils.markInvalid(codeInput);
					Toast.makeText(this, "验证码为6位有效数字", Toast.LENGTH_SHORT).show();
				}else{
					ViewUtils.toggleSoftInput(this);
					if (flag !=null && flag.equals("checkPhone")) {
						verifyPhoneCode(TokenApplication.getAppToken(), codeInput.getText().toString());					
					} else if(flag !=null && flag.equals("bindPhone")){						
						bindPhone(TokenApplication.getAppToken(), phoneNumber, codeInput
								.getText().toString());
					}
				}
			}
			break;

		default:
			break;
		}
	}
	
	public boolean onSupportNavigateUp() {
        finish();
		return super.onSupportNavigateUp();
	}

	/**
	 * Requests an SMS code for binding the given number; LoginExpiredCallback takes the reply.
	 */
	private void sendPhoneCode(String appToken, String phoneNumber) {
		com.toolkit.core.HttpClient client = new com.toolkit.core.HttpClient();
		com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();
		params.addQueryStringParameter("t", appToken);
		params.addQueryStringParameter("phone", phoneNumber);
		params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
		params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
		client.send(com.toolkit.core.http.request.HttpMethod.GET, EncodedConfig.sendBindCodeUrl, params,
				new LoginExpiredCallback(this));
	}

	/**
	 * Asks for a check code with type "phone" and no number, so the server chooses where to send
	 * it.
	 */
	private void sendCheckPhoneRequest(String appToken) {
		com.toolkit.core.HttpClient client = new com.toolkit.core.HttpClient();
		com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();
		params.addQueryStringParameter("t", appToken);
		params.addQueryStringParameter("type", "phone");
		params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
		params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
		client.send(com.toolkit.core.http.request.HttpMethod.GET, EncodedConfig.sendCheckCodeUrl, params,
				new CodeRequestCallback(this));
	}
	
	/**
	 * Sends the entered code with type "phone", the same type used to request it. Unlike the other
	 * requests, it empties the shared HttpClient.cache first and builds its client with an
	 * argument of 15000.
	 */
	private void verifyPhoneCode(String appToken, String verifyCode) {
		com.toolkit.core.HttpClient client = new com.toolkit.core.HttpClient(15000);
		com.toolkit.core.HttpClient.cache.clear();
		com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();
		params.addQueryStringParameter("t", appToken);
		params.addQueryStringParameter("type", "phone");
		params.addQueryStringParameter("verify", verifyCode);
		params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
		params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
		client.send(com.toolkit.core.http.request.HttpMethod.GET, EncodedConfig.phoneVerifyUrl, params,
				new VerifyPhoneCallback(this));
	}

	/**
	 * Sends the number together with the code it received; BindResultCallback takes the reply.
	 */
	private void bindPhone(String appToken, String phone, String code) {
		com.toolkit.core.HttpClient client = new com.toolkit.core.HttpClient();
		com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();
		params.addQueryStringParameter("t", appToken);
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
		params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
		client.send(com.toolkit.core.http.request.HttpMethod.GET, EncodedConfig.bindPhoneUrl, params,
				new BindResultCallback(this));
	}

	/**
	 * Stores the account token under the account id. It inserts when nothing or an empty string is
	 * stored and updates otherwise, and commit applies the change.
	 */
	final void saveLoginInfo() {
		accountStore = new AccountDatabase(this);
		if (accountStore.getValue(TokenApplication.getAccountId())==null||accountStore.getValue(TokenApplication.getAccountId()).equals("")) {
			accountStore.insertValue(TokenApplication.getAccountId(), 
					TokenApplication.getAccountToken());
		} else {
			accountStore.updateValue(TokenApplication.getAccountId(), 
					TokenApplication.getAccountToken());
		}
		accountStore.commit();
	}

	final void onBindSucceed() {
		// With MainActivity open, the account is added through tokenStore and a broadcast asks
		// listeners to refresh the user list, then this screen finishes back to it.
		if(MainActivity.instance!=null){
			if (LoginActivity.current != null)
				LoginActivity.current.finish();
			if (OtherActivity.instance != null)
				OtherActivity.instance.finish();
			if (QuestionProtectActivity.instance != null)
				QuestionProtectActivity.instance.finish();
			if (MailProtectActivity.instance != null)
				MailProtectActivity.instance.finish();
			if (BindPhoneActivity.instance != null)
				BindPhoneActivity.instance.finish();
			// The Credentials hold the account token as the account and the account id as the
			// password, the same order as the TokenApplication.saveAccount call below.
			Credentials credentials = new Credentials();
			credentials.setAccount(TokenApplication.getAccountToken());
			credentials.setPassword(TokenApplication.getAccountId());
			tokenStore.saveAccount(credentials, TokenApplication.getContext());
			Intent intent = new Intent();
			intent.setAction("com.refresh.safetoken.userlist");
			sendBroadcast(intent);
			MobclickAgent.onEvent(this, "BindSucceed");
			finish();
		}else{
			if (LoginActivity.current != null)
				LoginActivity.current.finish();
			if (OtherActivity.instance != null)
				OtherActivity.instance.finish();
			if (QuestionProtectActivity.instance != null)
				QuestionProtectActivity.instance.finish();
			if (MailProtectActivity.instance != null)
				MailProtectActivity.instance.finish();
			if (BindPhoneActivity.instance != null)
				BindPhoneActivity.instance.finish();

			Intent intent = new Intent();
			// Without a stored gesture lock the user goes to set one; otherwise MainActivity opens
			// with the "activate" action.
			if (!hasGestureLock())
				intent.setClass(this, SettingGuestureActivity.class);
			else if (hasGestureLock()) {
				intent.setAction("activate");
				intent.setClass(this, MainActivity.class);
			}
			TokenApplication.saveAccount(TokenApplication.getAccountToken(),
					TokenApplication.getAccountId());
			MobclickAgent.onEvent(this, "BindSucceed");
			startActivity(intent);
			finish();
		}
		
	}
	
	/**
	 * True only when the "user_info" preferences hold a non-empty "lock_key"; a missing key reads
	 * as null and gives false.
	 */
	public boolean hasGestureLock() {
		SharedPreferences preferences = getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		String lockData = preferences.getString("lock_key", null);
		if (lockData != null && !lockData.equals("")) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Cancels the countdown so that it stops ticking on a closed screen, and clears instance so
	 * that other classes stop finishing it.
	 */
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	/**
	 * Pairs with onPause to report the session to the Umeng analytics agent.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
