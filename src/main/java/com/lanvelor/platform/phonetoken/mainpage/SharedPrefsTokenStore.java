/*
 * Keeps the main page's account data: the current account in the "user_info" shared preferences,
 * the full list in AccountDatabase, and the six-digit one-time code derived from the account and
 * the clock. generateOtp also records how far the clock is into its 30-second window, which
 * getCurrentTime returns later. generateOtp must therefore run before getCurrentTime gives a
 * useful value.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelor.phonetoken.crypto.DigestUtil;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.phonetoken.storage.AccountDatabase;
import com.lanvelor.phonetoken.util.CodecUtils;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.phonetoken.util.NumberUtils;
import com.lanvelor.platform.phonetoken.TokenApplication;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefsTokenStore implements AccountDataSource {
	private double currentTime;
	private SharedPreferences.Editor editor;
	private String currentCode;
	private SharedPreferences prefs;

	@Override
	public void saveAccount(Credentials cre, Context context) {
		prefs = context.getSharedPreferences("user_info", 0);
		editor = prefs.edit();
		// Account and password are each encoded with CodecUtils and stored under separate keys,
		// and commit writes them synchronously.
		editor.putString("recent_token",
				CodecUtils.obfuscateString(cre.getAccount()));
		editor.putString("recent_id",
				CodecUtils.obfuscateString(cre.getPassword()));
		editor.commit();
	}

	@Override
	public Credentials getCurrentAccount(Context context) {
		prefs = context.getSharedPreferences("user_info", 0);
		String tokenString = prefs.getString("recent_token", "");
		String idString = prefs.getString("recent_id", "");
		// A missing or empty value for either key means there is no current account, which is
		// reported as null.
		if (tokenString.equals("") || idString.equals("")) {
			return null;
		} else {
			Credentials credentials = new Credentials();
			credentials.setAccount(CodecUtils.deobfuscateString(tokenString));
			credentials.setPassword(CodecUtils.deobfuscateString(idString));
			return credentials;
		}
	}

	@Override
	public List loadAccounts(Context context) {
		AccountDatabase database = new AccountDatabase(context);
		List accounts = new ArrayList();
		accounts = database.getAccounts();
		database.close();
		return accounts;
	}

	@Override
	public void deleteAccount(Context context, String accountName) {
		AccountDatabase database = new AccountDatabase(context);
		database.deleteAccount(accountName);
		database.close();
	}

	private long timestamp;

	@Override
	public String generateOtp(long clockOffset, String account) {
		// 按30秒时间窗口计算动态码
		timestamp = DeviceInfo.getCurrentSeconds()
				+ TokenApplication.getTimeOffset();
		// For example, a timestamp of 95 gives window 3 and currentTime (95 % 30) * 1000 = 5000
		// ms.
		int timeDiff = (int) Math.floor(timestamp / 30.0);
		currentTime = (timestamp % 30) * 1000.0;
		String input = "OTP_SECRET_PLACEHOLDER" + account + timeDiff;
		String digest = DigestUtil.digest(input);
		String truncated = "";
		// Indices 3 to 8 inclusive take six characters of the digest, which
		// NumberUtils.hexToDecimal converts and toSixDigitString formats.
		for (int i = 3; i <= 8; i++) {
			truncated += String.valueOf(digest.charAt(i));
		}
		int code = NumberUtils.hexToDecimal(truncated);
		currentCode = NumberUtils.toSixDigitString(code);
		return currentCode;
	}

	@Override
	public long getCurrentTime() {
		return (long) currentTime;
	}
}
