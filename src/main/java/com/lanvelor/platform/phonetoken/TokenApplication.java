/*
 * Holds process-wide login state in static fields: the application context, the app token, the
 * account token, the account id, a Credentials object and timing values. onCreate sets the context
 * and creates the Credentials, so before the Application is created getContext returns null and
 * saveAccount throws NullPointerException.
 */
package com.lanvelor.platform.phonetoken;

import android.app.Application;
import android.content.Context;

import com.lanvelor.phonetoken.util.Credentials;

public class TokenApplication extends Application {
	private static Context context;
	private static String latestVersion;
	private static Credentials account;
	private static String appToken;
	private static String accountToken;
	private static String accountId;
	private static boolean debounceEnabled = true;
	/**
	 * lastCheckTime and timeOffset start at 0 and change only through their setters.
	 */
	private static long lastCheckTime = 0;
	private static long timeOffset = 0;

	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		account = new Credentials();
	}

	public static Context getContext() {
		return context;
	}

	public static void setLatestVersion(String version) {
		latestVersion = version;
	}

	public static Credentials getAccount() {
		return account;
	}

	public static void setLastCheckTime(long time) {
		lastCheckTime = time;
	}

	public static long getLastCheckTime() {
		return lastCheckTime;
	}

	public static void setTimeOffset(long offset) {
		timeOffset = offset;
	}

	public static long getTimeOffset() {
		return timeOffset;
	}

	public static void setAppToken(String token) {
		appToken = token;
	}

	/**
	 * Overwrites the fields of the one shared Credentials object instead of replacing it, so a
	 * reference obtained from getAccount sees the new values.
	 */
	public static void saveAccount(String account, String password) {
		TokenApplication.account.setAccount(account);
		TokenApplication.account.setPassword(password);
	}

	public static void setAccountToken(String token) {
		accountToken = token;
	}

	public static String getAppToken() {
		return appToken;
	}

	public static String getAccountToken() {
		return accountToken;
	}

	public static void setAccountId(String id) {
		accountId = id;
	}

	public static String getAccountId() {
		return accountId;
	}
}
