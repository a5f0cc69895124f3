/*
 * Display operations the presenter drives: the current account, the one-time code, the badge
 * count, toasts, click listeners, the clock restart, and navigation by screen name.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import com.lanvelor.phonetoken.util.Credentials;

public interface MainView {

	
	public void showCurrentToken(Credentials account);
	
	public void showToast(String msg);
	
	public void showOtp(String otp);
	
	public void showBadgeCount(int msg);
	
	public void navigateTo(String screen);
	
	public void setClickListeners();
	
	public void restartClock();
}
