/*
 * Screen that makes the user redraw the saved gesture before the gesture lock can be turned off.
 * Each finished pattern goes to the presenter's onCloseVerify. The presenter answers through the
 * callbacks here, or through messages that BeforeCloseHandler relays back to it. A wrong pattern
 * is marked on the pattern view, and onLockStateChanged closes the screen. Most other callbacks of
 * the shared interface are empty on this screen.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import com.umeng.analytics.MobclickAgent;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.lanvelor.phonetoken.sdk.DisplayMode;
import com.lanvelor.phonetoken.sdk.LockPatternView;
import com.lanvelor.phonetoken.sdk.OnPatternListener;
import com.lanvelor.platform.phonetoken.R;

import java.util.List;

public class GuestureLockBeforeCloseActivity extends AppCompatActivity implements OnClickListener, OnPatternListener, GestureLockCallback{
	private LockPatternView patternView;
	private Button closeButton;
	/**
	 * Built before onCreate assigns lockManager; BeforeCloseHandler reads lockManager only when a
	 * message arrives, so no message may come before onCreate.
	 */
	private Handler handler = new BeforeCloseHandler(this);
	private Toolbar toolbar;
	
	
	GuestureLockPresenter lockManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before setContentView because hasSavedPattern below needs it.
		lockManager = new GuestureLockController(this, handler);
		setContentView(R.layout.activity_close_guesturelock);
		closeButton = (Button) findViewById(R.id.button_close_guesturelock);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar_crod);
		toolbar.setTitle("关闭手势密码");
		this.setSupportActionBar(toolbar);
		// 12 combines the show-title and home-as-up flags, so an up arrow appears and
		// onSupportNavigateUp handles it.
		getSupportActionBar().setDisplayOptions(12);
		
		closeButton.setOnClickListener(this);
		// 一套手势密码没有保存过直接退出
		if (!lockManager.hasSavedPattern()){
			// finish() returns at once, so the pattern view is still wired and the toast still
			// shows while the screen closes.
			GuestureLockBeforeCloseActivity.this.finish();
        }
		
		patternView = (LockPatternView) this.findViewById(R.id.gesturepwd_crod_lockview);
		patternView.setOnPatternListener(this);
		showToast("关闭手势密码需要先通过原手势密码验证");
	}
	
	 @Override
		public boolean onSupportNavigateUp() {
			// 返回时关闭当前页面
			GuestureLockBeforeCloseActivity.this.finish();
			// Runs after finish(), so both the finish and the default up navigation happen.
			return super.onSupportNavigateUp();

		}

	@Override
	public void onClick(View v) {
		// Only the close button uses this listener. It leaves the screen without verifying, just
		// like the up arrow.
		switch(v.getId()){
		case R.id.button_close_guesturelock:
			GuestureLockBeforeCloseActivity.this.finish();
			break;
		}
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
		// The presenter's verdict arrives only through the callbacks below; of these,
		// onLockStateChanged is the one that leaves the screen.
		lockManager.onCloseVerify(pattern);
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
	}

	@Override
	public void onSettingComplete() {
	}

	@Override
	public void onUnlockSuccess() {
	}

	@Override
	public void showWrongPattern() {
		// Switches the pattern view to its wrong display mode; clearing it is left to the
		// presenter's clearPattern call.
		patternView.setDisplayMode(DisplayMode.Wrong);
	}

	@Override
	public void showToast(String info) {
	    // Unlike the unlock screen, there is no isFinishing check before toasting.
	    Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLockStateChanged() {
		 // Closing the screen is the whole response to a lock state change here.
		 GuestureLockBeforeCloseActivity.this.finish();
	}

	/**
	 * There is no lockout handling on this screen: the too-many-errors, countdown, forget-button
	 * and login callbacks are all empty.
	 */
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
	}

	@Override
	public void promptNewPattern() {
	}
	
}
