/*
 * Answers the launch questions from local state: the account database for activation, and the
 * user_info preferences for the lock and the guide version. It also sends an HTTP GET for the
 * server version. Every check reads storage again on each call, so nothing is cached between the
 * presenter's calls.
 */
package com.lanvelor.platform.phonetoken.launchPage;

import android.content.SharedPreferences;

import com.toolkit.core.HttpClient;
import com.toolkit.core.http.request.HttpMethod;
import com.lanvelor.phonetoken.crypto.AppVersion;
import com.lanvelor.phonetoken.storage.AccountDatabase;
import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.platform.phonetoken.TokenApplication;

public class LaunchSettingsImpl implements LaunchSettings
{

    // activation is needed while no account is stored
    @Override
    public boolean needsActivation() {
        // A new database object is opened on every call and closed on both branches before
        // returning.
        AccountDatabase database = new AccountDatabase(TokenApplication.getContext());
        boolean result;
        if (database.getAccountCount() == 0) {
            database.close();
            result = true;
        } else {
            database.close();
            result = false;
        }
        return result;
    }

    @Override
    public void fetchVersion(LaunchResultListener listener)
    {
        // Nothing is returned from the request itself; the outcome reaches the listener through
        // SettingsVersionCallback.
        HttpClient client = new HttpClient(5000);
        SettingsVersionCallback callback = new SettingsVersionCallback(this, listener);
        client.send(HttpMethod.GET, EncodedConfig.launchUrl, callback);
    }

    @Override
    public boolean hasGestureLock()
    {
        boolean result = true;
        SharedPreferences prefs = TokenApplication.getContext().getSharedPreferences("user_info", 0);
        // A missing lock_key and an empty one both count as no gesture pattern.
        String lock = prefs.getString("lock_key", null);
        if (lock == null || lock.equals(""))
            result = false;
        return result;
    }

    @Override
    public boolean isLockEnabled()
    {
        SharedPreferences prefs = TokenApplication.getContext().getSharedPreferences("user_info", 0);
        // The lock counts as enabled until open_lock is stored as false, so a fresh install takes
        // the lock branch and then depends on hasGestureLock.
        return prefs.getBoolean("open_lock", true);
    }

    // the guide pages store the version they were shown for; another version shows them again
    @Override
    public boolean isVersionChanged()
    {
        SharedPreferences prefs = TokenApplication.getContext().getSharedPreferences("user_info", 0);
        // The version is compared with the saved text using equals, so getVersion must not return
        // null; WelcomePageActivity saves it with toString, which keeps both sides in the same
        // form.
        return !AppVersion.getVersion(TokenApplication.getContext()).equals(prefs.getString("version_code", ""));
    }
}
