/*
 * Runs a camera scan screen. It keeps the display on, animates a scan line, opens the camera once
 * a preview surface exists, and maps the on-screen scan area into camera coordinates, which
 * getFramingRect returns. onResume builds a CameraManager and either starts the camera at once or
 * waits for surfaceCreated. onPause stops the handler and closes the driver. The shared hasSurface
 * flag decides between those paths. A decoded text that passes ViewUtils.isOfficialUrl is sent as
 * a GET with the account and device data, and the reply comes back through the TokenCallback
 * methods.
 */
package com.lanvelor.platform.phonetoken.scanlogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.toolkit.core.http.RequestParams;
import com.toolkit.core.http.ResponseInfo;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.phonetoken.scanner.camera.BeepManager;
import com.lanvelor.phonetoken.scanner.camera.CameraManager;
import com.lanvelor.phonetoken.scanner.camera.CaptureHandler;
import com.lanvelor.phonetoken.scanner.camera.InactivityTimer;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.phonetoken.util.TokenCallback;
import com.lanvelor.phonetoken.util.ViewUtils;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.TokenApplication;

import java.io.IOException;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptureActivity extends Activity implements SurfaceHolder.Callback, TokenCallback
{
  private static final String TAG = CaptureActivity.class.getSimpleName();

  private CameraManager cameraManager;
  private CaptureHandler captureHandler;
  private InactivityTimer inactivityTimer;
  private SurfaceView surfaceView = null;
  /**
   * Null until initCamera reaches calculateScanRect; getFramingRect hands out this value as it is,
   * null included.
   */
  private Rect scanRect = null;
  /**
   * True between surfaceCreated and surfaceDestroyed. onResume and onPause read it to choose
   * between starting the camera now and waiting for the surface callback.
   */
  private boolean hasSurface = false;
  private BeepManager beepManager;

  private RelativeLayout containerLayout;
  private RelativeLayout scanAreaLayout;
  private ImageView scanLine;
  private ProgressBar progressBar;
  private ImageButton backButton;
  private TextView titleText;
  private Credentials currentUser;
  private com.toolkit.core.HttpClient request;

  /**
   * Null before initCamera creates the handler and after onPause clears it, so callers must allow
   * for null.
   */
  public Handler getHandler()
  {
    return captureHandler;
  }

  public CameraManager getCameraManager()
  {
    return cameraManager;
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(R.layout.activity_capture);

    surfaceView = findViewById(R.id.scan_capture_surface);
    containerLayout = findViewById(R.id.capture_containter);
    scanAreaLayout = findViewById(R.id.capture_scan_area);

    scanLine = findViewById(R.id.capture_scan_line);
    progressBar = findViewById(R.id.capture_progress_bar);
    progressBar.setVisibility(View.INVISIBLE);

    inactivityTimer = new InactivityTimer(this);
    beepManager = new BeepManager(this);

    // The scan line moves down by 90% of the parent's height over 4.5 seconds, then jumps back and
    // repeats without end.
    TranslateAnimation animation = new TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, 0f,
        Animation.RELATIVE_TO_PARENT, 0f,
        Animation.RELATIVE_TO_PARENT, 0f,
        Animation.RELATIVE_TO_PARENT, 0.9f);
    animation.setDuration(4500);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setRepeatMode(Animation.RESTART);
    scanLine.startAnimation(animation);

    // The launching intent must supply Credentials under "currentUser", since submitQrCode reads
    // the account from it without a null check.
    currentUser = (Credentials) getIntent().getSerializableExtra("currentUser");

    backButton = findViewById(R.id.common_button_back);
    titleText = findViewById(R.id.common_text_title);
    titleText.setText("扫码登录");

    backButton.setOnClickListener(new BackClickListener(this));
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // onPause closes the driver, so each resume builds a fresh CameraManager. Setting the handler
    // to null lets initCamera create a new one.
    cameraManager = new CameraManager(getApplication());
    captureHandler = null;
    if (hasSurface) {
      initCamera(surfaceView.getHolder());
    } else {
      surfaceView.getHolder().addCallback(this);
    }

    inactivityTimer.onResume();
  }

  @Override
  protected void onPause()
  {
    // The handler is stopped and dropped before the driver is closed below, so no decode work is
    // left running against a released camera.
    if (captureHandler != null) {
      captureHandler.quitSynchronously();
      captureHandler = null;
    }

    inactivityTimer.onPause();
    beepManager.close();
    cameraManager.closeDriver();

    // When a surface exists, the callback stays registered so that surfaceDestroyed can still
    // reset hasSurface. Otherwise the callback added in onResume is removed.
    if (!hasSurface) {
      surfaceView.getHolder().removeCallback(this);
    }

    super.onPause();
  }

  @Override
  protected void onDestroy()
  {
    inactivityTimer.shutdown();
    super.onDestroy();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    // A null holder is only logged here; initCamera then throws IllegalStateException before its
    // try block.
    if (holder == null) {
      Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
    }
    // The flag makes a repeated surfaceCreated a no-op, so the camera is opened at most once per
    // surface.
    if (!hasSurface) {
      hasSurface = true;
      initCamera(holder);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    hasSurface = false;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {

  }

  /**
   * Empty text gives a short "Scan failed!" toast. Text that ViewUtils.isOfficialUrl accepts has
   * its query value extracted and submitted. Any other text shows a long toast and sends nothing.
   */
  public void handleDecode(Result result, Bundle bundle)
  {
    inactivityTimer.onActivity();
    beepManager.playBeep();
    if (result.getText().equals("")) {
      Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
    } else {
      if (ViewUtils.isOfficialUrl(result.getText())) {
        String qrValue = ViewUtils.extractQueryValue(result.getText());

        submitQrCode(qrValue);
      } else {
        Toast.makeText(this, "无法识别当前二维码", Toast.LENGTH_LONG).show();
      }
    }
  }

  private void initCamera(SurfaceHolder surfaceHolder) {
    if (surfaceHolder == null) {
      throw new IllegalStateException("No SurfaceHolder provided");
    }
    // If onResume has already opened the camera, a late surfaceCreated reaches this check and
    // returns without reopening the driver.
    if (cameraManager.isOpen()) {
      Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
      return;
    }
    try {
      cameraManager.openDriver(surfaceHolder);

      // onResume always clears the handler, so a fresh CaptureHandler is built each time the
      // camera opens.
      if (captureHandler == null) {
        captureHandler = new CaptureHandler(this, cameraManager, 768);
      }
      // Runs only when openDriver succeeds. An exception from openDriver skips it and leaves
      // scanRect as it was.
      calculateScanRect();
    } catch (IOException ioe) {
      Log.w(TAG, ioe);
      showCameraErrorDialog();
    } catch (RuntimeException e) {
      Log.w(TAG, "Unexpected error initializing camera", e);
      showCameraErrorDialog();
    }
  }

  private void showCameraErrorDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.app_name));
    builder.setMessage("相机打开出错，请稍后重试");
    // Both confirming and cancelling finish the activity, so the error dialog never leaves the
    // screen open without a camera.
    builder.setPositiveButton("确定", new FinishOnClickListener(this));
    builder.setOnCancelListener(new FinishOnCancelListener(this));
    builder.show();
  }

  public Rect getFramingRect()
  {
    return scanRect;
  }

  // Maps the on-screen scan area onto the camera resolution.
  private void calculateScanRect() {
    Point point = cameraManager.getScreenResolution();
    int maxWidth = point.y;
    int maxHeight = point.x;

    int x;
    int y;
    int width;
    int height;

    int[] location = new int[2];
    scanAreaLayout.getLocationInWindow(location);
    x = location[0];
    // Window coordinates include the status bar, so its height is taken off. When
    // getStatusBarHeight fails and returns 0, y is left unchanged.
    y = location[1] - getStatusBarHeight();
    width = scanAreaLayout.getWidth();
    height = scanAreaLayout.getHeight();

    int parentWidth = containerLayout.getWidth();
    int parentHeight = containerLayout.getHeight();

    // Scaling multiplies before it divides, and the result is truncated. Example: screen point
    // (1920,1080) gives maxWidth 1080 and maxHeight 1920. With a 1080x1776 container and a 720x720
    // area at (180,400), the rect is (180,432)-(900,1210). A container that is not laid out yet
    // has width 0, so the division throws ArithmeticException, and initCamera turns that into the
    // error dialog.
    int finalX = x * maxWidth / parentWidth;
    int finalY = y * maxHeight / parentHeight;
    int finalXW = maxWidth * width / parentWidth;
    int finalYH = maxHeight * height / parentHeight;

    scanRect = new Rect(finalX, finalY, finalX + finalXW, finalY + finalYH);
  }

  // Reads the status bar height from the internal dimension resources; 0 on failure.
  private int getStatusBarHeight() {
    int height;
    try {
      Class<?> cl = Class.forName("com.android.internal.R$dimen");
      Object obj = cl.newInstance();
      Field field = cl.getField("status_bar_height");
      // The static field holds a resource id. Its string form is parsed back to an int before the
      // pixel size is looked up.
      int resourceId = Integer.parseInt(field.get(obj).toString());
      height = getResources().getDimensionPixelSize(resourceId);
    }
    catch (Exception e) {
      e.printStackTrace();
      height = 0;
    }
    return height;
  }


  private void showProgress()
  {
    progressBar.setVisibility(View.VISIBLE);
  }

  private void hideProgress()
  {
    // Skips the update when the activity is already finishing or the bar was never found.
    if ((isFinishing()) || (progressBar == null)) {
      return;
    }
    progressBar.setVisibility(View.INVISIBLE);
  }

  private void submitQrCode(String qrValue)
  {
    RequestParams params = new RequestParams();
    // The query carries the scanned value, the account of currentUser, the phone model and the
    // IMEI.
    params.addQueryStringParameter("qr", qrValue);
    params.addQueryStringParameter("t", currentUser.getAccount());
    params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
    params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));

    request = new com.toolkit.core.HttpClient();
    // A new client is created for each submission, and the shared static cache is cleared before
    // the request is sent with this activity as its callback.
    com.toolkit.core.HttpClient.cache.clear();
    ViewUtils.sendGetRequest(params, request, EncodedConfig.value_qr_submit_url, this);
  }

  @Override
  public void onProgress() {

  }

  @Override
  public void onRequestStart() {
    // The progress bar shown here is hidden again by onResponse or onError.
    showProgress();
  }

  @Override
  public void onResponse(ResponseInfo<String> result) {
    try {
      // A true status opens ScanLoginActivity with the same credentials under "loginUser" and
      // closes this screen. A false status, or a body that is not valid JSON, shows a toast and
      // closes it. With no "status" key, nothing changes and the screen stays open.
      JSONObject json = new JSONObject(result.result.toString());

      if (json.has("status")) {
        if (json.getBoolean("status")) {
          Intent intent = new Intent();
          intent.setClass(this, ScanLoginActivity.class);
          Bundle bundle = new Bundle();
          bundle.putSerializable("loginUser", currentUser);
          intent.putExtras(bundle);

          hideProgress();
          startActivity(intent);
          finish();
        } else {
          Toast.makeText(this, "扫码登录请求失败，请检查网络", Toast.LENGTH_SHORT).show();
          hideProgress();
          finish();
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      // A reply that is not valid JSON takes the same path as a failed request: a toast, then the
      // screen closes.
      onError();
    }
  }

  @Override
  public void onError() {
    Toast.makeText(this, "扫码登录请求失败，请检查网络", Toast.LENGTH_SHORT).show();
    hideProgress();
    finish();
  }
}
