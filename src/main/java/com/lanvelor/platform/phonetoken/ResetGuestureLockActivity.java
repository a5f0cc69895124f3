/*
 * Lets a user replace the stored gesture pattern in three stages: redraw the current one, draw a
 * new one, then draw the new one again to confirm. onCreate reads lock_key from the user_info
 * preferences and closes at once if nothing is stored there. Each finished drawing arrives in
 * onPatternComplete, which checks it against the current stage, freezes the view and posts a
 * delayed message. The handler then clears the view and advances step, or at the end saves
 * newPattern and closes. step, newPattern and the two attempt counters are the state these
 * callbacks share, and show_traces is forced to true while the screen is open.
 */
package com.lanvelor.platform.phonetoken;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.phonetoken.guesturelockview.DisplayMode;
import com.lanvelor.phonetoken.guesturelockview.LockPatternView;
import com.lanvelor.phonetoken.guesturelockview.OnPatternListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ResetGuestureLockActivity extends Activity implements OnPatternListener {

	TextView hintText;
	private Button resetButton;
	LockPatternView patternView;
	MinGuesturePicture miniPicture;
	/**
	 * Parsed from the stored lock_key in onCreate; every drawing in the verify stage is compared
	 * to it with equals.
	 */
	private List originalPattern;
	/**
	 * Copy of the first acceptable new drawing; stays null until then, and the confirm stage
	 * compares each drawing against it.
	 */
	private List newPattern;
	/**
	 * Current stage, one of stepVerify, stepEnterNew or stepConfirmNew; onPatternComplete branches
	 * on it and the handler advances it.
	 */
	int step;
	/**
	 * The show_traces value found at start, kept so onDestroy can write it back.
	 */
	boolean showTraces;
	private SharedPreferences prefs;

	private final int stepVerify = 1;
	private final int stepEnterNew = 2;
	private final int stepConfirmNew = 3;
	private boolean resetPending = false;

	private final int msgStepTwo = 10001;
	private final int msgStepThree = 10002;
	private final int msgClearPattern = 10000;
	private final int msgFinish = 10003;

	/**
	 * Starts at 1 and rises on each wrong drawing, so five wrong drawings bring it to 6. The toast
	 * after the fifth reads 5 - 6 + 1 = 0, and the sixth drawing closes the activity.
	 */
	private int verifyAttempts = 1;// 验证错误次数
	/**
	 * Counting starts at 0, so after the first mismatch the toast reads 5 - 1 = 4 remaining.
	 */
	private int confirmAttempts = 0;// 确认密码错误次数

	/**
	 * Writes newPattern to lock_key with commit, which blocks until the value is stored. It is
	 * called only from the msgFinish branch of the handler, after the confirm drawing matched.
	 */
	final void saveNewPattern() {
		SharedPreferences prefs = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("lock_key", LockPatternView.patternToString(newPattern));
		editor.commit();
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
		// The small preview shows every finished drawing, whatever the stage.
		miniPicture.setCellPattern(pattern);

		// 验证原密码，错误5次后要求手势密码重设失败，若验证通过，则调用handler显示step2

		if (step == stepVerify) {
			// Once verifyAttempts passes 5, the drawing is not compared and the activity closes.
			// step stays stepVerify, so the block below is skipped.
			if (verifyAttempts <= 5) {
				if (pattern.equals(originalPattern)) {
					patternView.setDisplayMode(DisplayMode.Correct);
					patternView.disableInput();
					// step changes here at once, not only when msgStepTwo arrives, so the stage is
					// already past verify during the 1000 ms delay.
					step = stepEnterNew;
					miniPicture.setDrawStatus(2);
					miniPicture.invalidate();
					Message message = new Message();
					message.what = msgStepTwo;
					handler.sendMessageDelayed(message, 1000);
					// This return is needed: step is now stepEnterNew, so falling through would
					// treat the same drawing as the new pattern in the block below.
					return;
				} else {
					patternView.setDisplayMode(DisplayMode.Wrong);
					patternView.disableInput();

					verifyAttempts = verifyAttempts + 1;

					Toast.makeText(this,
							"密码错误，请重新输入，还可尝试" + (5 - verifyAttempts + 1)
									+ "次", Toast.LENGTH_SHORT).show();
					Message message = new Message();
					message.what = msgClearPattern;
					handler.sendMessageDelayed(message, 1000);
					return;
				}
			} else {

				Toast.makeText(this, "连续五次输入原密码错误，修改手势密码失败",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		// 输入新密码，第一次输入后调用handler显示step3

		if (step != stepVerify) {

			// The four-point minimum applies only to new and confirm drawings; the verify stage
			// compares whatever was drawn. A short drawing leaves step, newPattern and
			// confirmAttempts unchanged.
			if (pattern.size() < 4) {
				Toast.makeText(this, "手势密码过短（至少连接4个点），请重新输入",
						Toast.LENGTH_SHORT).show();
				;
				patternView.setDisplayMode(DisplayMode.Wrong);
				patternView.disableInput();
				Message message = new Message();
				message.what = msgClearPattern;
				handler.sendMessageDelayed(message, 1000);
				return;
			}

			else {
				if (step == stepEnterNew) { 
					// Only the first valid drawing is stored. step moves to stepConfirmNew when
					// msgStepThree is handled one second later.
					if (newPattern == null) {
						newPattern = new ArrayList(pattern);
						patternView.setDisplayMode(DisplayMode.Correct);
						patternView.disableInput();
						miniPicture.setDrawStatus(2);
						miniPicture.invalidate();
						Message message = new Message();
						message.what = msgStepThree;
						handler.sendMessageDelayed(message, 1000);
						return;
					}
				}

				// 确认新密码，输入密码不正确则要求重新输入，确认通过才保存新密码
				if (step == stepConfirmNew) {
					// confirmAttempts rises on each mismatch, so five mismatches bring it to 5.
					// The next drawing, matching or not, then closes the activity without saving.
					if (confirmAttempts < 5) {
						if (newPattern.equals(pattern)) {
							Message message = new Message();

							patternView.setDisplayMode(DisplayMode.Correct);
							patternView.disableInput();
							miniPicture.setDrawStatus(2);
							miniPicture.invalidate();
							// Saving waits for this message, so pressing resetButton within that
							// second can still cancel it.
							message.what = msgFinish;
							handler.sendMessageDelayed(message, 1000);
							return;
						} else {
							confirmAttempts = confirmAttempts + 1;
							Toast.makeText(this,
									"第二次手势密码输入不匹配，还可以尝试" + (5 - confirmAttempts)
											+ "次", Toast.LENGTH_SHORT).show();
							patternView.setDisplayMode(DisplayMode.Wrong);
							patternView.disableInput();
							Message message = new Message();
							message.what = msgClearPattern;
							handler.sendMessageDelayed(message, 1000);
							return;
						}

					} else {
						Toast.makeText(this, "连续五次输入新设密码错误，修改手势密码失败",
								Toast.LENGTH_SHORT).show();

						finish();
					}
				}
			}
		}

	}

	public void loadShowTraces() {
		prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		showTraces = prefs.getBoolean("show_traces", true);
	}

	/**
	 * Carries out the delayed steps that onPatternComplete posts, after their 1000 ms pause;
	 * msg.what selects the action.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case msgClearPattern:
				patternView.clearPattern();
				break;
			case msgStepTwo:
				step = stepEnterNew;
				hintText.setText("请输入第二次手势密码");
				Toast.makeText(ResetGuestureLockActivity.this, "密码验证通过",
						Toast.LENGTH_SHORT).show();
				;
				patternView.clearPattern();
				break;
			case msgStepThree:
				step = stepConfirmNew;
				hintText.setText("请第三次输入新的手势密码");
				patternView.clearPattern();
				break;
			case msgFinish:
				Toast.makeText(ResetGuestureLockActivity.this, "新手势密码设置完成，请妥善保管",
						Toast.LENGTH_SHORT).show();
				saveNewPattern();
				finish();
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadShowTraces();
		// showTraces keeps the value loaded just above, which onDestroy writes back. Until then the
		// stored show_traces is true, so the new pattern is drawn with traces.
		saveShowTraces(true);
		setContentView(R.layout.activity_reset_guesture_lock);

		patternView = (LockPatternView) findViewById(R.id.patternView);
		hintText = (TextView) findViewById(R.id.guesture_notice_text_view);
		resetButton = (Button) findViewById(R.id.reset_button);
		miniPicture = (MinGuesturePicture) findViewById(R.id.miniGuesturePicture);
		prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String key = prefs.getString("lock_key", null);

		// With no stored pattern there is nothing to verify against, so the activity closes before
		// it starts listening for drawings.
		if (key == null) {
			Toast.makeText(this, "未检测到用户设置的手势密码，请先设置手势密码",
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		} else {
			originalPattern = LockPatternView.stringToPattern(key);

			patternView.setOnPatternListener(this);
			step = stepVerify;
			Toast.makeText(this, "请输入原有的手势密码", Toast.LENGTH_SHORT).show();

			// Writes the original pattern back to lock_key and drops any pending msgFinish, so a
			// new pattern that was confirmed but not yet saved is never stored.
			resetButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					SharedPreferences prefs = getSharedPreferences("user_info",
							Context.MODE_PRIVATE);
					Editor editor = prefs.edit();
					editor.putString("lock_key", LockPatternView
							.patternToString(originalPattern));
					editor.commit();

					handler.removeMessages(msgFinish);
					finish();
				}
			});

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This also runs after the early finish in onCreate, because show_traces had already been
		// forced to true by that point.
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

	@Override
	public void onPause() {
		super.onPause();
		// Reports this screen's pause, and its resume below, to the analytics agent.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
