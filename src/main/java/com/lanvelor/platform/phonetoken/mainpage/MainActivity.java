/*
 * Main token screen. onCreate injects the views and builds a MainPresenter with the user list
 * fragment and a 30-second refresh interval. It then starts the ClockArc animation from the
 * presenter's clock and registers a broadcast receiver for list refreshes. The presenter drives
 * the screen back through the overridden view methods such as showOtp, showCurrentToken,
 * updateCountdown and navigateTo, while the account-related overrides delegate to the presenter.
 * Layout sizes are measured on the first window focus; until then scrollContent does nothing.
 * After that, scrollContent and the two drawer listeners share scrollOffset and scrollRange to
 * keep the content scrolled in step with the clock arc.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.toolkit.core.ViewInjector;
import com.toolkit.core.view.annotation.ViewInject;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.phonetoken.sdk.ClockArc;
import com.lanvelor.phonetoken.sdk.ClockArcCallBack;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.phonetoken.util.ViewUtils;
import com.lanvelor.platform.phonetoken.AboutActivity;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.TokenApplication;
import com.lanvelor.platform.phonetoken.entrustaccount.EntrustAccountActivity;
import com.lanvelor.platform.phonetoken.entrustnotifi.EntrustNotifiActivity;
import com.lanvelor.platform.phonetoken.gamecontroller.GameControllerActivity;
import com.lanvelor.platform.phonetoken.guesturelock.GuestureOptionActivity;
import com.lanvelor.platform.phonetoken.login.LoginActivity;
import com.lanvelor.platform.phonetoken.personalcenter.PersonCenterActivity;
import com.lanvelor.platform.phonetoken.scanlogin.CaptureActivity;
import com.lanvelor.platform.phonetoken.userFragment.UserListFragment;
import com.lanvelor.platform.phonetoken.userFragment.UserListHost;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

public class MainActivity extends FragmentActivity implements OnClickListener,
		ClockArcCallBack, MainView, TokenRefreshListener,
		UserListHost
{
	/**
	 * Static handle to the live activity, set in onCreate and cleared in onDestroy only if it
	 * still points at this instance.
	 */
	public static MainActivity instance = null;
	@ViewInject(R.id.gamecontroller_button)
	private Button gameButton;
	@ViewInject(R.id.choose_account_button)
	private Button entrustButton;
	@ViewInject(R.id.guesture_setting_button)
	private Button guestureButton;
	@ViewInject(R.id.clock_arc)
	ClockArc clockArc;
	@ViewInject(R.id.drawview)
	SlidingDrawer drawer;
	@ViewInject(R.id.drawerlayout)
	DrawerLayout drawerLayout;
	@ViewInject(R.id.name_text)
	private TextView nameView;
	@ViewInject(R.id.tip_text)
	private TextView tipView;
	@ViewInject(R.id.content_layout)
	RelativeLayout contentLayout;
	@ViewInject(R.id.imagebutton_menu)
	private ImageButton menuButton;
	@ViewInject(R.id.imagebutton_user)
	private ImageButton userButton;
	@ViewInject(R.id.current_token_name)
	private TextView accountNameView;
	@ViewInject(R.id.imagebutton_personal)
	private ImageView personalCenterView;
	@ViewInject(R.id.image_badge)
	private ImageView badgeView;
	@ViewInject(R.id.layout_badge)
	private View badgeAnchor;

	@ViewInject(R.id.about_button)
	private Button aboutButton;

	/**
	 * Last clock arc top seen by scrollContent, first read in calculateLayout.
	 */
	private int clockTop;
	private int clockHeight;
	private int drawerHeight;
	private int titleTop;
	/**
	 * Content pixels scrolled per pixel of clock movement, set in calculateLayout.
	 */
	private float scrollRatio;
	private UserListFragment userListFragment;
	private MainPresenterApi presenter;
	private TokenRefreshReceiver refreshReceiver;
	private PopupWindow popupWindow;
	private LinearLayout notifiPopupView;
	private LinearLayout scanPopupView;
	private int contentTop;
	/**
	 * Content scroll accumulated by scrollContent; DrawerCloseListener resets it and
	 * DrawerOpenListener reapplies it.
	 */
	float scrollOffset = 0;
	/**
	 * Time of the last back press that showed the exit toast; at 0 the first press always shows
	 * it.
	 */
	private long lastBackPress = 0;
	/**
	 * True until calculateLayout has run; scrollContent ignores moves while it holds.
	 */
	private boolean firstFocus = true;
	private int topMargin = 0;
	/**
	 * Period in ms given to the presenter and the clock animation; updateCountdown uses the same
	 * 30 seconds as a literal.
	 */
	private long refreshInterval = 30000;
	/**
	 * Upper bound scrollOffset may not reach when scrolling up; set to titleTop minus topMargin.
	 */
	int scrollRange = 0;
	private com.widget.BadgeView badgeHelper;
	/**
	 * Last count from showBadgeCount, read when the popup is built and cleared when notifications
	 * are opened.
	 */
	private int badgeCount = 0;

	/**
	 * These overrides take Object and cast to Credentials, so any other type throws
	 * ClassCastException.
	 */
	@Override
	public void removeAccount(Object account)
	{
		deleteAccount((Credentials) account);
	}

	@Override
	public void setCurrentAccount(Object account)
	{
		selectAccount((Credentials) account);
	}

	@Override
	public Object getCurrentAccount()
	{
		return currentAccount();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Setting the status bar colour needs API 21; older versions keep the default.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			int col = Color.argb(255, 130, 80, 151);
			getWindow().setStatusBarColor(col);
		}

		setContentView(R.layout.activity_main);

		// Fills the @ViewInject fields from the layout just set; every use of those fields below
		// depends on this order.
		ViewInjector.inject(this);

		instance = this;

		// The fragment comes from the layout under drawer_right; it becomes the presenter's list
		// and sets up the right drawer.
		userListFragment = (UserListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.drawer_right);
		userListFragment.setupDrawer(R.id.drawer_right,
				drawerLayout);

		// The presenter must exist before startAnimation, which takes its starting time from
		// presenter.getCurrentTime().
		presenter = new MainPresenter(this, userListFragment,
				refreshInterval);
		clockArc.setClockArcCallBack(this);
		presenter.handleIntent(getIntent());
		clockArc.startAnimation(refreshInterval, presenter.getCurrentTime());
		// Registered here and unregistered in onDestroy, so the two calls pair once per instance.
		registerRefreshReceiver();
		MobclickAgent.onEvent(this, "reachToMainActivity");

		UmengUpdateAgent.update(this);

		userButton.setOnClickListener(new PopupClickListener(this));

	}

	/**
	 * 注册列表更新广播接收器
	 */
	private void registerRefreshReceiver()
	{
		refreshReceiver = new TokenRefreshReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Broadcasts with this action reach the receiver, which was built with this activity as
		// its listener.
		filter.addAction("com.refresh.safetoken.userlist");
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Returning from another screen recomputes the token code and then the UI.
		presenter.refreshTokenCode();
		presenter.refreshUi();

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
		if (instance == this)
		{
			instance = null;
		}
	}

	/**
	 * Measures the layout once, when the window first gains focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Sizes are read on the first focus, when layout has happened; later focus changes do not
		// measure again.
		if (firstFocus)
		{
			calculateLayout();
			firstFocus = false;
		}

	}

	@Override
	public void refreshAccounts()
	{
		presenter.refreshTokenCode();
		presenter.onStop();
	}

	/**
	 * Scrolls the content by the clock's movement times scrollRatio. Upward moves apply only while
	 * scrollOffset stays below scrollRange; downward moves always apply, and take scrollOffset back
	 * down. For example, clockTop
	 * going from 600 to 560 with ratio 0.5 scrolls 20 px and adds 20 to scrollOffset.
	 */
	@Override
	public void scrollContent(int newClockTop)
	{
		if (!firstFocus)
		{
			// If an upward move would pass scrollRange nothing happens and clockTop stays, so the
			// next move is measured from the old top. scrollBy gets the truncated int while
			// scrollOffset keeps the fraction, e.g. 3 px at ratio 0.5 scrolls 1 but adds 1.5.
			if (newClockTop < clockTop)
			{
				if (scrollOffset + (clockTop - newClockTop) * scrollRatio < scrollRange)
				{
					contentLayout.scrollBy(0,
							(int) ((clockTop - newClockTop) * scrollRatio));
					scrollOffset += (clockTop - newClockTop) * scrollRatio;
					clockTop = newClockTop;
				}
			}
			else if (newClockTop > clockTop)
			{
				// Downward moves give a negative delta, e.g. 560 to 600 at 0.5 gives -20, and no
				// lower bound is checked.
				contentLayout.scrollBy(0,
						(int) ((clockTop - newClockTop) * scrollRatio));
				scrollOffset += (clockTop - newClockTop) * scrollRatio;
				clockTop = newClockTop;
			}
		}
	}

	public void calculateLayout()
	{
		clockTop = clockArc.getTop();
		clockHeight = clockArc.getHeight();
		drawerHeight = drawer.getHeight();
		titleTop = nameView.getTop();
		// Maps the clock's travel (drawer minus clock height) onto the title's distance from the
		// top; e.g. title at 300, drawer 900 and clock 300 give ratio 300/600 = 0.5 and range 300.
		scrollRatio = (float) (titleTop - topMargin)
				/ (drawerHeight - clockHeight);
		scrollRange = titleTop - topMargin;
		contentTop = getViewScreenY(contentLayout);
		// The drawer listeners are attached only after measuring, so they read measured values.
		drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));

		drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));

	}

	@Override
	public void setClickListeners()
	{
		// These views and the two popup items share onClick, which switches on view id.
		entrustButton.setOnClickListener(this);
		gameButton.setOnClickListener(this);
		guestureButton.setOnClickListener(this);
		personalCenterView.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		menuButton.setOnClickListener(new DrawerToggleListener(this));
	}

	public void showPopupWindow(View v)
	{
		View view = getLayoutInflater().inflate(R.layout.popup_list, null);
		// measure(0, 0) is UNSPECIFIED in both directions, giving the natural width used for the x
		// offset before the popup exists.
		view.measure(0, 0);
		notifiPopupView = (LinearLayout) view
				.findViewById(R.id.popup_notifi);
		scanPopupView = (LinearLayout) view
				.findViewById(R.id.popup_scan);
		// Replaces the injected badgeAnchor with the popup's badge view, which a popup_notifi
		// click later hides.
		badgeAnchor = view.findViewById(R.id.layout_badge);
		
		// The badge in the popup appears only when showBadgeCount reported a positive count.
		if(badgeCount>0){
			badgeAnchor.setVisibility(View.VISIBLE);
			badgeHelper = new com.widget.BadgeView(this);
			badgeHelper.setTargetView(badgeAnchor);
			badgeHelper.setBadgeGravity(Gravity.CENTER);
			badgeHelper.setBadgeMargin(0, 0, 0, 0);	
			badgeHelper.setBadgeCount(badgeCount);
		}else{
			badgeAnchor.setVisibility(View.GONE);
		}

		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable together with focusable lets an outside touch or the back key
		// dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		if(badgeCount>0){
			// A negative x moves the popup left of the anchor. With a badge it moves by the popup
			// width plus the badge width; otherwise by the popup width less three quarters of the
			// anchor width, e.g. popup 400 and anchor 80 give -400 + 60 = -340.
			popupWindow.showAsDropDown(v, -popupWindow.getContentView().getMeasuredWidth()-badgeHelper.getWidth(), 0);
		}else{
			popupWindow.showAsDropDown(v, -popupWindow.getContentView()
					.getMeasuredWidth() + v.getWidth() * 3 / 4, 0);
		}
		// Stays selected until PopupDismissListener clears it.
		v.setSelected(true);
		popupWindow.setOnDismissListener(new PopupDismissListener(this, v));
		notifiPopupView.setOnClickListener(this);
		scanPopupView.setOnClickListener(this);
	}

	@Override
	public void showOtp(String otp)
	{
		nameView.setText(otp);
	}

	public void setTipText(Spanned otpHintText)
	{
		tipView.setText(otpHintText);
	}

	@Override
	public void showCurrentToken(Credentials account)
	{
		// The Credentials password field is shown as the name; elsewhere in this class it is sent
		// as the user id, and getAccount is sent as the token.
		accountNameView.setText(account.getPassword());
	}

	/**
	 * Shows a short toast with the given text.
	 */
	@Override
	public void showToast(String error)
	{
		if (getApplicationContext() != null)
		{
			Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void navigateTo(String targetActivity)
	{
		Intent intent = new Intent();
		// Every target opens LoginActivity; the string only becomes the intent action, and this
		// activity finishes.
		intent.setClass(this, LoginActivity.class);
		intent.setAction(targetActivity);
		startActivity(intent);
		finish();
	}

	@Override
	public void restartClock()
	{
		clockArc.restartAnimation(presenter.getCurrentTime());
	}

	@Override
	public List getAccounts()
	{
		return presenter.getAccounts();
	}

	public Credentials currentAccount()
	{
		return presenter.getCurrentToken();
	}

	public void selectAccount(Credentials newCurrentUser)
	{
		// resetToken runs after the switch, so the shown code follows the new account.
		presenter.setCurrentToken(newCurrentUser);
		presenter.resetToken();
	}

	public void deleteAccount(Credentials userToDelete)
	{
		// Deletion goes to the presenter as an unbind rather than removing the account here.
		presenter.startUnbind(userToDelete);
	}

	@Override
	public void closeDrawers()
	{
		drawerLayout.closeDrawers();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.imagebutton_personal:
				if (DeviceInfo
						.isNetworkAvailable(TokenApplication.getContext()))
				{
					skipToPersonalCenter(view);
				}
				else
				{
					showToast("进入个人中心前请检查网络连接");
				}
				break;
			case R.id.popup_notifi:
				// Opening notifications clears both badges and the stored count, so the next popup
				// shows no badge.
				badgeAnchor.setVisibility(View.GONE);
				badgeView.setVisibility(View.INVISIBLE);
				badgeCount = 0;
				if (popupWindow != null)
				{
					popupWindow.dismiss();
				}
				Intent notifiIntent = new Intent();
				Bundle bundle = new Bundle();
				// getCurrentToken must be non-null here and in the account, game and
				// personal-centre paths; only popup_scan checks it.
				bundle.putString("currentUserId", presenter
						.getCurrentToken().getPassword());
				bundle.putString("currentUserToken", presenter
						.getCurrentToken().getAccount());
				notifiIntent.putExtras(bundle);
				notifiIntent.setClass(this, EntrustNotifiActivity.class);
				startActivity(notifiIntent);
				break;
			case R.id.popup_scan:
				if (DeviceInfo
						.isNetworkAvailable(TokenApplication.getContext()))
				{
					if (presenter.getCurrentToken() != null)
					{
						Intent intent = new Intent();
						intent.setClass(this, CaptureActivity.class);
						Bundle scanBundle = new Bundle();
						// Passed whole as a Serializable extra, unlike the other screens, which
						// get only the two string fields.
						scanBundle.putSerializable("currentUser",
								presenter.getCurrentToken());

						intent.putExtras(scanBundle);
						startActivity(intent);
						overridePendingTransition(R.anim.hold,
								R.anim.translate_down);
					}
					else
					{
						Toast.makeText(this, "请选择登录帐号", Toast.LENGTH_SHORT)
								.show();
					}
				}
				else
				{
					Toast.makeText(this, "网络连接不可用", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.guesture_setting_button:
				Intent guestureIntent = new Intent();
				guestureIntent.setClass(this, GuestureOptionActivity.class);
				startActivity(guestureIntent);
				break;
			case R.id.choose_account_button:
				Intent entrustIntent = new Intent();
				Bundle entrustBundle = new Bundle();
				entrustBundle.putString("currentUserId", presenter
						.getCurrentToken().getPassword());
				entrustBundle.putString("currentUserToken", presenter
						.getCurrentToken().getAccount());
				entrustIntent.putExtras(entrustBundle);
				entrustIntent.setClass(this, EntrustAccountActivity.class);
				startActivity(entrustIntent);
				break;
			case R.id.gamecontroller_button:
				if (DeviceInfo
						.isNetworkAvailable(getApplicationContext()))
				{
					Intent gameIntent = new Intent();
					gameIntent.setClass(this, GameControllerActivity.class);
					gameIntent.putExtra("getCurrentUser", presenter
							.getCurrentToken());
					startActivity(gameIntent);
				}
				else
				{
					Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.about_button:
				Intent intentAbout = new Intent();
				intentAbout.setClass(this, AboutActivity.class);
				startActivity(intentAbout);
				break;
		}
	}

	public int getViewScreenY(View view)
	{
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1];

	}

	@Override
	public void onRefresh()
	{
		presenter.reloadTokens();
	}

	/**
	 * Back key closes the drawer, or exits on a second press within two seconds.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// With the drawer open, back only closes it. Otherwise the 2000 ms window applies: a
			// second press 1500 ms after the toast exits, while one at 2500 ms shows the toast
			// again.
			if (drawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				drawerLayout.closeDrawers();
			}
			else if (System.currentTimeMillis() - lastBackPress > 2000)
			{
				Toast.makeText(this.getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPress = System.currentTimeMillis();
			}
			else
			{
				// Analytics data is flushed before System.exit ends the process.
				MobclickAgent.onKillProcess(this);
				this.finish();

				System.exit(0);
			}
			// Consuming the key keeps the default back handling from finishing the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showBadgeCount(int count)
	{
		if (count > 0)
		{
			badgeView.setVisibility(View.VISIBLE);
		}
		else
		{
			badgeView.setVisibility(View.INVISIBLE);
		}
		// The count is stored even when zero or negative; showPopupWindow only draws a badge for
		// positive counts.
		badgeCount = count;
	}

	@Override
	public void skipToPersonalCenter(View view)
	{
		Intent personalIntent = new Intent();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		location[0] += view.getWidth() / 2; // ensure the seed point to
											// be at the center of the
											// animation button
		location[1] += view.getHeight() / 2;
		// The button's centre point travels as an int[2] extra.
		personalIntent.putExtra("reveal_start_location", location);

		personalIntent.putExtra("currentUser", presenter
				.getCurrentToken().getPassword());
		personalIntent.putExtra("currentToken", presenter
				.getCurrentToken().getAccount());
		personalIntent.setClass(this, PersonCenterActivity.class);
		startActivity(personalIntent);
		
		overridePendingTransition(0,0);        //没有转场动画
	}

	@Override
	public void onUserListChanged()
	{

	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void updateCountdown(long millisElapsed)
	{
		// Seconds left in the 30-second period. For example, 12500 ms elapsed gives 30 - 12 = 18.
		setTipText(ViewUtils.buildRefreshHint(30 - (int) (millisElapsed / 1000L)));

	}

}
