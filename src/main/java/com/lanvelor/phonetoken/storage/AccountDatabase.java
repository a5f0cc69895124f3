/*
 * Stores one token per account id in the SQLite table account, with the id as primary key. The
 * constructor opens a writable handle once, and every method uses it. Reads return null or an
 * empty list when nothing matches. getAccounts lists rows in rowid order, which is the order they
 * were inserted.
 */
package com.lanvelor.phonetoken.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvelor.phonetoken.util.Credentials;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound accounts: each account id with its token, in the order they were bound.
 */
public class AccountDatabase extends SQLiteOpenHelper {
    /**
     * Opened in the constructor and closed by close() or commit(); after that a new
     * AccountDatabase is needed, as the tests create.
     */
    private final SQLiteDatabase database;

    public AccountDatabase(Context context) {
        super(context, "accounts.db", null, 1);
        // Opening writable here runs onCreate on the first open, so the table exists before any
        // other method is called.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account (account_id TEXT PRIMARY KEY, token TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getValue(String accountId) {
        Cursor cursor = database.query("account", new String[]{"token"}, "account_id = ?",
                new String[]{accountId}, null, null, null);
        // null when no row has this id, because moveToFirst returns false on an empty cursor.
        String token = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return token;
    }

    public void insertValue(String accountId, String token) {
        ContentValues values = new ContentValues();
        values.put("account_id", accountId);
        values.put("token", token);
        // Because account_id is the primary key, inserting an id that already exists fails;
        // SQLiteDatabase.insert then returns -1 and leaves the old token. Use updateValue to
        // replace a token.
        database.insert("account", null, values);
    }

    public void updateValue(String accountId, String token) {
        ContentValues values = new ContentValues();
        values.put("token", token);
        // Changes nothing when the id has no row; it never inserts one.
        database.update("account", values, "account_id = ?", new String[]{accountId});
    }

    /**
     * Called when an account is given up (SharedPrefsTokenStore.deleteAccount): removes the row of
     * that account id.
     */
    public void deleteAccount(String accountId) {
        database.delete("account", "account_id = ?", new String[]{accountId});
    }

    /**
     * Each account as Credentials: account = its token, password = its account id.
     */
    public List getAccounts() {
        List accounts = new ArrayList();
        Cursor cursor = database.query("account", new String[]{"token", "account_id"}, null, null,
                null, null, "rowid");
        while (cursor.moveToNext()) {
            Credentials credentials = new Credentials();
            credentials.setAccount(cursor.getString(0));
            credentials.setPassword(cursor.getString(1));
            accounts.add(credentials);
        }
        cursor.close();
        return accounts;
    }

    public int getAccountCount() {
        // COUNT(*) always returns exactly one row, so moveToFirst needs no check.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM account", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public boolean isEmpty() {
        return getAccountCount() == 0;
    }

    public void commit() {
        close();
    }
}
