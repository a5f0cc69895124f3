/*
 * Screen for setting a new gesture, reached either from the gesture settings page or right after a
 * first login. initViews reads the launch intent's action. The settingGuestureLock action shows an
 * up arrow and a back-labelled button, while any other action reads a Credentials extra and shows
 * a skip button. Each finished pattern updates the thumbnail and goes to the presenter's
 * onFirstPatternInput, starting from the step set by resetToFirstStep. On completion, the settings
 * path enables the gesture and broadcasts refresh_all_button, while the first-login path opens
 * MainActivity with the user.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.Toast;

import com.lanvelor.phonetoken.sdk.DisplayMode;
import com.lanvelor.phonetoken.sdk.LockPatternView;
import com.lanvelor.phonetoken.sdk.MinGuesturePicture;
import com.lanvelor.phonetoken.sdk.OnPatternListener;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;

import java.util.List;

public class SettingGuestureActivity extends AppCompatActivity implements OnPatternListener, GestureLockCallback {
	private LockPatternView patternView;
	private Button skipButton;
	private MinGuesturePicture guesturePicture;
	/**
	 * The launch intent's action. Null, or any value other than settingGuestureLock, selects the
	 * first-login path.
	 */
	String action = null;
	private Toolbar toolbar;
	private Handler handler = new SettingGuestureHandler(this);
	/**
	 * Set only on the first-login path; onSettingComplete passes it on to MainActivity.
	 */
	Credentials currentUser;
	GuestureLockPresenter lockManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lockManager = new GuestureLockController(this, handler);
		// Traces are forced on here and restored by restoreTraces in onDestroy.
		lockManager.enableTraces();
		setContentView(R.layout.activity_setting_guesturelock);
		initViews();
		// Must come after initViews, since presenter callbacks such as clearPattern and
		// updateDrawStatus use the views it looks up.
		lockManager.resetToFirstStep();
	}

	private void initViews() {
		Intent intent = getIntent();
		action = intent.getAction();
		
		toolbar = (Toolbar) findViewById(R.id.toolbar_set_guesturelock);
		skipButton = (Button) findViewById(R.id.skip_setting_button);
		toolbar.setTitle("设置手势密码");
		this.setSupportActionBar(toolbar);
		// 从手势密码设置页进入时显示返回，否则为第一次登录，显示跳过
		if (action != null && action.equals("settingGuestureLock")) {
			// 12 is title plus up arrow; the first-login branch uses 8, title only, so there is no
			// up arrow there.
			getSupportActionBar().setDisplayOptions(12);
			skipButton.setText("返回");
		} 
		else { // 第一次登录
			// If the extra is missing, currentUser stays null, and onSettingComplete forwards that
			// null to MainActivity.
			currentUser = (Credentials) intent.getSerializableExtra("currentUser");
			getSupportActionBar().setDisplayOptions(8);
			skipButton.setText("跳过");
		}
		guesturePicture = (MinGuesturePicture) findViewById(R.id.set_guesturepicture);
		patternView = (LockPatternView) this.findViewById(R.id.set_gesturepwd_lockView);
		patternView.setOnPatternListener(this);
		// The same listener serves both labels, back and skip.
		skipButton.setOnClickListener(new SettingBackClickListener(this));
	}

	@Override
	public boolean onSupportNavigateUp() {
		// 返回时关闭当前页面
		SettingGuestureActivity.this.finish();
		return super.onSupportNavigateUp();
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List pattern) {
	}

	@Override
	public void onPatternDetected(List pattern) {
		guesturePicture.setCellPattern(pattern);
		// The thumbnail shows the pattern before the presenter processes it and reports back
		// through updateDrawStatus and the other callbacks.
		lockManager.onFirstPatternInput(pattern);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Placed after super.onDestroy, this restores the trace setting that onCreate forced on,
		// on every exit path.
		lockManager.restoreTraces();
	}

	@Override
	public void clearPattern() {
		patternView.clearPattern();
	}

	@Override
	public void enableInput() {
		patternView.enableInput();
	}

	@Override
	public void disableInput() {
		patternView.disableInput();
	}

	@Override
	public void updateDrawStatus(int status) {
		guesturePicture.setDrawStatus(status);
		guesturePicture.invalidate();
	}

	@Override
	public void onSettingComplete() {
		// 从手势密码设置页进入
		if (action != null && action.equals("settingGuestureLock")) {
			// Enables the gesture, then onLockStateChanged broadcasts the refresh and closes the
			// screen.
			lockManager.enableGesture();
			onLockStateChanged();
		} else {
			Intent intent = new Intent();
			// Hands the first-login user to MainActivity under the activate action, then finishes
			// so this screen leaves the back stack.
			intent.setAction("activate");
			intent.putExtra("currentUser", currentUser);
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onUnlockSuccess() {
	}

	@Override
	public void showWrongPattern() {
		patternView.setDisplayMode(DisplayMode.Wrong);
	}

	@Override
	public void showToast(String info) {
		// There is no isFinishing check, unlike the unlock and reset screens.
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLockStateChanged() {
		Intent intent = new Intent();
		intent.setAction("refresh_all_button");
		// Any receiver registered for refresh_all_button is notified, then the screen finishes.
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void onTooManyErrors() {
	}

	@Override
	public void showCountdown(long count) {
	}

	@Override
	public void onCountdownFinished() {

	}

	@Override
	public void showForgetButton() {

	}

	@Override
	public void goToLogin() {
	}

	@Override
	public void finishPage() {
		// Lets the presenter close the screen without going through onSettingComplete.
		SettingGuestureActivity.this.finish();
	}

	@Override
	public void promptNewPattern() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports page resume to MobclickAgent analytics, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
