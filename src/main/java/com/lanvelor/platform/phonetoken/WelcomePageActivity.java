/*
 * Shows a four-page welcome pager and, when OnStartApp is invoked, records the app version and
 * routes to the next screen. onCreate counts the stored accounts through UserStore once. navigate
 * then picks the login screen when there are none. Otherwise it picks the gesture lock screen or
 * MainPageActivity, according to the open_lock flag and whether lock_key holds a pattern. The
 * UserStore is closed in onDestroy.
 */
package com.lanvelor.platform.phonetoken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanvelor.phonetoken.db.UserStore;
import com.lanvelor.phonetoken.util.InitSystem;

import java.util.ArrayList;

public class WelcomePageActivity extends Activity {

	public boolean hasAccount;
	public UserStore userStore;
	public Intent intent = null;
	private ViewPager viewPager;
	public int accountCount;
	ImageView indicator1;
	ImageView indicator2;
	ImageView indicator3;
	ImageView indicator4;
	int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_page);
		userStore = new UserStore(WelcomePageActivity.this);
		// Computed once here; navigate uses this cached value and does not count again.
		hasAccount = hasAccounts();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicator1 = (ImageView) findViewById(R.id.indicator_one);
		indicator2 = (ImageView) findViewById(R.id.indicator_two);
		indicator3 = (ImageView) findViewById(R.id.indicator_three);
		indicator4 = (ImageView) findViewById(R.id.indicator_four);

		LayoutInflater inflater = LayoutInflater.from(this);
		View page1 = inflater.inflate(R.layout.view_welcome_page_1, null);
		View page2 = inflater.inflate(R.layout.view_welcome_page_2, null);
		View page3 = inflater.inflate(R.layout.view_welcome_page_3, null);
		View page4 = inflater.inflate(R.layout.view_welcome_page_4, null);

		ArrayList<View> views = new ArrayList<View>();
		views.add(page1);// 添加要显示的view
		views.add(page2);
		views.add(page3);
		views.add(page4);

		ViewPagerAdapter adapter = new ViewPagerAdapter(this, views);
		viewPager.setAdapter(adapter); // ViewPager必须要有adapter才能使用
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int pageNum) {
				// Exactly one indicator is focused, matching pageNum 0 to 3. For pageNum 2,
				// indicator3 is focused and the other three are unfocused.
				if (pageNum == 0) {
					indicator1.setImageResource(R.drawable.page_indicator_focused);
				} else {
					indicator1.setImageResource(R.drawable.page_indicator_unfocused);
				}
				if (pageNum == 1){
					indicator2.setImageResource(R.drawable.page_indicator_focused);
				} else {
					indicator2.setImageResource(R.drawable.page_indicator_unfocused);
				}
				if (pageNum == 2) {
					indicator3.setImageResource(R.drawable.page_indicator_focused);
				} else {
					indicator3.setImageResource(R.drawable.page_indicator_unfocused);
				}
				if (pageNum == 3 ){
					indicator4.setImageResource(R.drawable.page_indicator_focused);
				} else {
					indicator4.setImageResource(R.drawable.page_indicator_unfocused);
				}
				currentPage = pageNum;

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Takes a View so it can be bound as a click handler. The version code is stored before the
	 * welcome page is left.
	 */
	public void OnStartApp(View v) {
		SharedPreferences prefs = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("version_code",
				InitSystem.getVersionCode(TokenApplication.getContext()).toString());

		editor.commit();
		navigate();
	}

	public boolean hasAccounts() {
		accountCount = userStore.getAccountCount();
		return accountCount == 0 ? false : true;
	}

	/**
	 * Uses the intent field, which navigate must create first. A null or empty action is not set,
	 * so the target gets an intent with no action.
	 */
	private void launch(Class c, String s) {
		intent.setClass(WelcomePageActivity.this, c);
		if (s != null && !s.equals("")) {
			intent.setAction(s);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * A missing lock_key and an empty one both count as no pattern.
	 */
	public boolean hasLockKey() {
		SharedPreferences prefs = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String key = prefs.getString("lock_key", null);

		if (key == null || key.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isLockOpen() {
		SharedPreferences prefs = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Defaults to true, so the lock counts as open until false has been stored.
		boolean isLockOpen = prefs.getBoolean("open_lock", true);
		return isLockOpen;
	}

	public void navigate() {

		intent = new Intent();

		// For example, with accounts present, open_lock unset and lock_key stored, this opens
		// GuestureLockActivity with no action. The same case without lock_key opens
		// MainPageActivity with Login_Without_GuestureLock.
		if (hasAccount) {

			if (isLockOpen()) {
				if (hasLockKey()) {

					launch(GuestureLockActivity.class, "");
				} else {

					launch(MainPageActivity.class, "Login_Without_GuestureLock");
				}

			} else {
				launch(MainPageActivity.class, "Login_Without_openLock");
			}
		} else {
			launch(LoginActivity.class, "Login_For_Activate");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the store opened in onCreate.
		if (userStore != null) {
			userStore.close();
		}
	}

}
