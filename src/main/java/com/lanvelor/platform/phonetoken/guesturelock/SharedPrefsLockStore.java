/*
 * Keeps gesture-lock data in two SharedPreferences files. The caller-named file, user_info from
 * the controller, holds the pattern string and the boolean flags, and use_log holds the miss count
 * and its time. Every write uses commit(), so it is done before the method returns. Patterns are
 * stored as LockPatternView.patternToString text, which the controller decodes. clear also deletes
 * the accounts in AccountDatabase.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.phonetoken.sdk.LockPatternView;
import com.lanvelor.phonetoken.storage.AccountDatabase;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.platform.phonetoken.TokenApplication;

import java.util.List;

/**
 * SharedPreferences 实现 GuestureStorage
 */
public class SharedPrefsLockStore implements GuestureStorage {

    @Override
    public String getStoredValue(Context context, String prefName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Null when the key is absent; hasSavedPattern treats null and empty alike as no pattern.
        return prefs.getString(key, null);
    }

    @Override
    public void saveCellPattern(Context context, String prefName, String key, List pattern) {
        // commit() writes synchronously, so the pattern is on disk when this returns.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(key, LockPatternView.patternToString(pattern));
        editor.commit();
    }

    @Override
    public void removeValue(Context context, String prefName, String key) {
        // After removal, getStoredValue returns null for this key.
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    @Override
    public void saveFlag(Context context, String prefName, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public boolean getFlag(Context context, String prefName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // An unset flag reads as true, so show_traces counts as on until it is set to false.
        return prefs.getBoolean(key, true);
    }

    @Override
    public void updateFlag(Context context, String prefName, String key, boolean value) {
        // Same effect as saveFlag, written as one chained call.
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    @Override
    public int getWrongCount(Context context) {
        // A missing count reads as 0, as on a first run.
        SharedPreferences prefs = context.getSharedPreferences("use_log", Context.MODE_PRIVATE);
        return prefs.getInt("last_error_input", 0);
    }

    @Override
    public void saveCount(Context context, int errorCount) {
        SharedPreferences.Editor editor = context.getSharedPreferences("use_log", Context.MODE_PRIVATE).edit();
        editor.putInt("last_error_input", errorCount);
        // The count is stamped with DeviceInfo.currentTime() on every save, a reset to 0 included.
        editor.putLong("last_input_time", DeviceInfo.currentTime());
        editor.commit();
    }

    @Override
    public void clear() {
        AccountDatabase db = new AccountDatabase(TokenApplication.getContext());
        // The bound accounts are given up first (deleteAccount drops one), as the old UserStore.clearAll
        // did, so that Login is needed again. Lock and user keys are removed only when no accounts
        // remain. The database is closed in both cases.
        for (Object account : db.getAccounts()) {
            // Each account's getPassword() value is what deleteAccount is given.
            db.deleteAccount(((Credentials) account).getPassword());
        }
        // If any account is left, lock_key, current_user and the miss count stay.
        if (db.isEmpty()) {
            SharedPreferences.Editor editor = TokenApplication.getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
            // Each remove is committed on its own, so the four removals are separate writes.
            editor.remove("lock_key").commit();
            editor.remove("current_user").commit();
            SharedPreferences.Editor logEditor = TokenApplication.getContext().getSharedPreferences("use_log", Context.MODE_PRIVATE).edit();
            logEditor.remove("last_error_input").commit();
            logEditor.remove("last_input_time").commit();
        }
        db.close();
    }
}
