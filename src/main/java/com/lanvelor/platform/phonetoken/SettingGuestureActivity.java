/*
 * Records a new gesture pattern by having it drawn twice and comparing the two drawings.
 * onPatternComplete stores the first drawing of four or more points in the pattern field and
 * compares each later drawing with it. handleStep carries out whatever each step value calls for;
 * step 2 posts a message that the handler turns into step 3 after 500 ms. On a match the pattern
 * is saved to lock_key in user_info. The activity then either marks the lock open and broadcasts
 * refresh_all_button, or opens MainPageActivity for currentUser, depending on the action it was
 * launched with.
 */
package com.lanvelor.platform.phonetoken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.lanvelor.phonetoken.guesturelockview.DisplayMode;
import com.lanvelor.phonetoken.guesturelockview.LockPatternView;
import com.lanvelor.phonetoken.guesturelockview.OnPatternListener;
import com.lanvelor.phonetoken.model.UserAccount;

import java.util.ArrayList;
import java.util.List;

public class SettingGuestureActivity extends Activity implements OnPatternListener {

	private LockPatternView patternView;
	private SharedPreferences prefs;
	private Editor prefsEditor;
	private List pattern;
	private Button actionButton;
	MinGuesturePicture miniPicture;
	int step;
	private boolean showTraces;
	UserAccount currentUser;
	String action = null;
	private boolean patternMatched = false;

	/**
	 * Acts on the current step. Step 1 resets to a blank, enabled view; 2 freezes input and
	 * schedules step 3; 3 clears and re-enables input for the second drawing; 4 saves and leaves
	 * if patternMatched, and otherwise only re-enables input.
	 */
	final void handleStep() {
		switch (step) {
		case 1:
			pattern = null;
			patternMatched = false;
			patternView.clearPattern();
			patternView.enableInput();
			break;
		case 2:
			patternView.disableInput();
			// 暂停 500毫秒后再调用Handler
			Message message = new Message();
			message.arg1 = 123;
			miniPicture.setDrawStatus(2);
			miniPicture.invalidate();
			handler.sendMessageDelayed(message, 500);
			break;
		case 3:
			patternView.clearPattern();
			patternView.enableInput();
			break;

		case 4:

			if (patternMatched) {
				patternView.disableInput();
				saveLockPattern(); // 保存新密码，替代原手势密码
				Toast.makeText(this, "手势密码设置成功", Toast.LENGTH_SHORT).show();

				// intent to MainPageActivity
				if (action != null && action.equals("settingGuestureLock")) {
					SharedPreferences prefs = getSharedPreferences("user_info",
							Context.MODE_PRIVATE);
					Editor editor = prefs.edit();
					editor.putBoolean("open_lock", true);
					editor.commit();

					Intent intent = new Intent();
					intent.setAction("refresh_all_button");
					sendBroadcast(intent);

					finish();
				} else {
					Intent intent = new Intent();
					intent.setAction("activate");
					intent.putExtra("currentUser", currentUser);
					intent.setClass(SettingGuestureActivity.this,
							MainPageActivity.class);
					startActivity(intent);
					finish();
				}
			} else {
				// pattern is not reset after a mismatch, so the next drawing is compared with the
				// same first drawing again.
				patternView.enableInput();

			}
			break;
		}
	}

	private void saveLockPattern() {

		prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Serializes the stored first drawing; this runs only after the second drawing equalled
		// it.
		prefsEditor.putString("lock_key", LockPatternView.patternToString(pattern));
		prefsEditor.commit();

	}

	@Override
	public void onPatternStart() {
		Log.v("LockSetupActivity", "onPatternStart");
	}

	@Override
	public void onPatternCellAdded(List pattern) {
		Log.v("LockSetupActivity", "onPatternCellAdded");
	}

	public void saveShowTraces(boolean showTraces) {
		prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("show_traces", showTraces);
		editor.commit();
	}

	@Override
	public void onPatternCleared() {
		Log.v("LockSetupActivity", "onPatternCleared");
	}

	@Override
	public void onPatternComplete(List pattern) {
		Log.v("LockSetupActivity", "onPatternDetected");
		// The parameter pattern shadows the field; this.pattern is the stored first drawing.
		miniPicture.setCellPattern(pattern);
		// 设置手势密码中必需的点数为4个
		if (pattern.size() < 4) {
			Toast.makeText(this, "手势密码过短（至少连接4个点），请重新输入", Toast.LENGTH_SHORT)
					.show();
			;

			patternView.setDisplayMode(DisplayMode.Wrong);

		} else if (this.pattern == null) {
			this.pattern = new ArrayList(pattern);
			step = 2;
			handleStep();
		} else {
			if (this.pattern.equals(pattern)) {
				miniPicture.setDrawStatus(2);
				miniPicture.invalidate();
				patternMatched = true;
			} else {

				Toast.makeText(this, "两次手势密码输入不匹配，请重新输入", Toast.LENGTH_SHORT)
						.show();

				patternMatched = false;
				patternView.setDisplayMode(DisplayMode.Wrong);
				patternView.clearPattern();

			}
			step = 4;
			handleStep();
		}
	}

	public void loadShowTraces() {
		prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		showTraces = prefs.getBoolean("show_traces", true);
	}

	/**
	 * Any message moves to step 3, whatever the message contains.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			step = 3;
			handleStep();

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadShowTraces();
		saveShowTraces(true);
		setContentView(R.layout.activity_setting_guesture);

		Intent intent = getIntent();

		action = intent.getAction();

		// currentUser is read only on the activation path, where it is passed on to
		// MainPageActivity; when the action is settingGuestureLock it stays null.
		if (action == null || !action.equals("settingGuestureLock")) {
			currentUser = (UserAccount) intent.getSerializableExtra("currentUser");

		}

		miniPicture = (MinGuesturePicture) findViewById(R.id.miniGuesturePicture);
		patternView = (LockPatternView) findViewById(R.id.patternView);
		patternView.setOnPatternListener(this);

		actionButton = (Button) findViewById(R.id.actionButton);
		// Leaving through this button saves nothing.
		actionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		step = 1;
		handleStep();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the show_traces value found in onCreate, which had forced it to true.
		saveShowTraces(showTraces);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
