/*
 * Settings screen with a switch to turn the gesture lock on or off, a switch for showing drawn
 * traces, and a button to change the pattern. State comes from the user_info SharedPreferences.
 * The lock counts as open only when open_lock is true and a non-empty lock_key is stored. onResume
 * redraws both switches from that state, detaching the listeners first so the setChecked calls do
 * not fire them, then attaches new listener objects that act on user changes.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvelor.platform.phonetoken.R;

public class GuestureOptionActivity extends AppCompatActivity {

	private SwitchCompat tracesSwitch;
	/**
	 * 0：未在保存，1：正在保存
	 */
	int savingFlag = 0;
	RelativeLayout optionLayout;
	ImageButton modifyButton;
	private Toolbar toolbar;
	SwitchCompat lockSwitch;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guesture_option);

		lockSwitch = (SwitchCompat) findViewById(R.id.guesture_lock_switch);
		tracesSwitch = (SwitchCompat) findViewById(R.id.traces_switch);
		modifyButton = (ImageButton) findViewById(R.id.modify_guesturelock_button);
		optionLayout = (RelativeLayout) findViewById(R.id.traces_switch_layout);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar_lock_option);
		toolbar.setTitle("手势密码");
		this.setSupportActionBar(toolbar);
		// 12 combines show-title and home-as-up, so the up arrow calls onSupportNavigateUp.
		getSupportActionBar().setDisplayOptions(12);
	}

	@Override
	public boolean onSupportNavigateUp() {
		GuestureOptionActivity.this.finish();
		return true;
	}
	
	@Override
	protected void onResume() {
		// Refreshing before super.onResume makes the switches match the stored preferences every
		// time the screen becomes active.
		refreshSwitches();
		super.onResume();
	}

	private void refreshSwitches(){
		// Listeners are detached first so the setChecked calls below only change the UI;
		// bindListeners attaches them again at the end.
		lockSwitch.setOnCheckedChangeListener(null);
		tracesSwitch.setOnCheckedChangeListener(null);
		if (isLockOpen()) {
			lockSwitch.setChecked(true);
			tracesSwitch.setEnabled(true);
			modifyButton.setEnabled(true);
			if (isShowTraces()) {
				tracesSwitch.setChecked(true);
			} else {
				tracesSwitch.setChecked(false);
			}
		} else {
			lockSwitch.setChecked(false);
			// A closed lock always shows traces off, whatever show_traces holds.
			tracesSwitch.setChecked(false);
			modifyButton.setEnabled(false);
		}
		optionLayout.setClickable(true);
		bindListeners();
	}
	
	
	private void bindListeners() {
		// A new listener object is made on every resume, replacing the ones cleared in
		// refreshSwitches.
		lockSwitch.setOnCheckedChangeListener(new GuestureSwitchListener(this));

		tracesSwitch.setOnCheckedChangeListener(new GuestureTraceSwitchListener(this));

		modifyButton.setOnClickListener(new ResetLockClickListener(this));

		optionLayout.setOnClickListener(new GuestureRowClickListener(this));
	}
	
	public boolean isShowTraces() {
		SharedPreferences infoSP = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Defaults to true when show_traces was never written.
		return infoSP.getBoolean("show_traces", true);
	}
	public boolean hasLockKey(){
		SharedPreferences infoSP = getSharedPreferences("user_info",Context.MODE_PRIVATE);
		String storedPattern = infoSP.getString("lock_key", null);
		// Both a missing value and an empty string count as no saved pattern.
		return storedPattern != null && !storedPattern.equals("");
	}
	
	public boolean isLockOpen() {
		SharedPreferences infoSP = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// open_lock defaults to true. For example, open_lock absent with a saved pattern gives
		// true, while open_lock false gives false whatever pattern is stored.
		return infoSP.getBoolean("open_lock", true) && this.hasLockKey();
	}
	
	public void setShowTraces(boolean showTraces) {
		savingFlag = 1;
		SharedPreferences infoSP = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = infoSP.edit();
		editor.putBoolean("show_traces", showTraces);
		// commit() writes synchronously and returns only after the write, so savingFlag drops back
		// to 0 only once the value is saved.
		editor.commit();
		savingFlag = 0;
	}
	
	void showToast(String message) {
		// The toast is skipped while the activity is finishing.
		if (this != null && !this.isFinishing()) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
}
