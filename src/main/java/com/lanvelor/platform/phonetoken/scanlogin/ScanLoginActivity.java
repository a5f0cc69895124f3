/*
 * Shows a login confirmation screen for the Credentials passed under "loginUser". ViewInjector
 * binds the fields, and the confirm button sends a GET to EncodedConfig.value_login_url with the
 * account and device data. Results come back through TokenCallback: onRequestStart opens a loading
 * dialog, and a reply with a status key, or an error, shows a toast, dismisses the dialog and
 * finishes the activity.
 */
package com.lanvelor.platform.phonetoken.scanlogin;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.toolkit.core.http.RequestParams;
import com.toolkit.core.http.ResponseInfo;
import com.toolkit.core.ViewInjector;
import com.toolkit.core.view.annotation.ViewInject;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.phonetoken.sdk.ColorUtils;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.phonetoken.util.TokenCallback;
import com.lanvelor.phonetoken.util.ViewUtils;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.TokenApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanLoginActivity extends AppCompatActivity implements View.OnClickListener, TokenCallback
{

  @ViewInject(R.id.toolbar_scan_login)
  private Toolbar toolbar;

  @ViewInject(R.id.scan_login_user)
  private TextView userNameText;

  @ViewInject(R.id.scan_login_cancel)
  private TextView cancelText;

  @ViewInject(R.id.scan_login_confirm)
  private Button loginButton;


  private Credentials loginUser;
  private com.toolkit.core.HttpClient request;
  private Dialog loadingDialog;

  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_scan_login);

    // Fills the @ViewInject fields; they stay null until this call, and every line below uses
    // them.
    ViewInjector.inject(this);

    // The launching intent must supply this extra, because bindUser and confirmLogin use it
    // without a null check.
    loginUser = (Credentials) getIntent().getSerializableExtra("loginUser");

    int orange = Color.argb(255, 248, 159, 31);
    cancelText.setTextColor(ColorUtils.createColorStateList(Color.WHITE, orange, orange, Color.WHITE));
    cancelText.setOnClickListener(this);
    loginButton.setOnClickListener(this);

    toolbar.setTitle("登录确认");
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayOptions(12);

    bindUser(loginUser);
  }


  private void bindUser(Credentials credentials) {
    userNameText.setText(credentials.getPassword());
  }

  @Override
  public void onClick(View view) {
    // Confirm sends the login request. Cancel only finishes the activity, with no request.
    switch (view.getId()) {
      case R.id.scan_login_confirm:
        confirmLogin();
        break;
      case R.id.scan_login_cancel:
        finish();
      default:
        break;
    }
  }

  /**
   * Each call builds a new dialog and replaces the field. Touches outside it do not close it.
   */
  private void showLoadingDialog() {
    loadingDialog = new Dialog(this, R.style.MoreDialog);
    loadingDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_loading, null));
    TextView loadingText = loadingDialog.findViewById(R.id.loading_text);
    loadingText.setText("确认登录中...");

    loadingDialog.show();
    loadingDialog.setCanceledOnTouchOutside(false);
  }

  private void dismissLoadingDialog() {
    // Skips dismissal while finishing, or when no dialog was ever shown or onDestroy has already
    // cleared it.
    if ((isFinishing()) || (loadingDialog == null)) {
      return;
    }
    loadingDialog.dismiss();
  }

  private void confirmLogin() {
    RequestParams params = new RequestParams();
    // Unlike the scan submission, this request carries no "qr" value, only the account and device
    // data.
    params.addQueryStringParameter("t", loginUser.getAccount());
    params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
    params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));

    // Uses a fresh client and clears the shared static cache before sending, with this activity as
    // the callback.
    request = new com.toolkit.core.HttpClient();
    com.toolkit.core.HttpClient.cache.clear();
    ViewUtils.sendGetRequest(params, request, EncodedConfig.value_login_url, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clearing the reference makes any later dismissLoadingDialog call return early.
    loadingDialog = null;
  }

  @Override
  public void onProgress() {

  }

  @Override
  public void onRequestStart() {
    showLoadingDialog();
  }

  @Override
  public void onResponse(ResponseInfo<String> result) {
    // A true status shows a success toast and a false status a failure toast; both dismiss the
    // dialog and finish. With no status key, or a body that is not valid JSON, the reply is only
    // logged and both the dialog and the screen stay open.
    try {
      JSONObject json = new JSONObject(result.result.toString());

      // Logs the raw reply body at verbose level under the tag "confirm".
      Log.v("confirm", result.result.toString());

      if (json.has("status")) {
        if (json.getBoolean("status")) {
          Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();

          dismissLoadingDialog();
          finish();
        } else {
          Toast.makeText(this, "登录请求失败，请检查网络", Toast.LENGTH_SHORT).show();
          dismissLoadingDialog();
          finish();
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onError() {
    Toast.makeText(this, "登录请求失败，请检查网络", Toast.LENGTH_SHORT).show();
    dismissLoadingDialog();
    finish();
  }

  @Override
  public boolean onSupportNavigateUp()
  {
    // Finishes the activity first, then returns whatever the superclass reports for the up
    // navigation.
    finish();

    return super.onSupportNavigateUp();
  }
}
