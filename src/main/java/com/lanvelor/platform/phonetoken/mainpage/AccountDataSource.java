/*
 * Contract for storing token accounts: list, delete and save Credentials, and read the current
 * one, per Context. It also covers generating a one-time code from a time and key, and reading the
 * current time.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import android.content.Context;

import com.lanvelor.phonetoken.util.Credentials;

import java.util.List;

public interface AccountDataSource
{
	public List loadAccounts(Context context);

	public void deleteAccount(Context context, String account);
	

	
	public Credentials getCurrentAccount(Context context);

	public void saveAccount(Credentials account, Context context);

	public abstract String generateOtp(long time, String key);

	public long getCurrentTime();

}
