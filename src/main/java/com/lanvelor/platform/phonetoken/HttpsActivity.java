/*
 * Hosts a screen that opens the "aucInfo.db3" database through DatabaseHelper for reading, keeps
 * the "result" extra of its launching intent in resultData, and runs handleLogin only when it is
 * launched with the "com.phonetoken.login" action. saveOpenLock writes the "open_lock" flag that
 * LanuchActivity.isLockOpened later reads, and onDestroy closes the helper that onCreate opened.
 */
package com.lanvelor.platform.phonetoken;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.a.f;

import com.lanvelor.phonetoken.common.UserAccount;
import com.lanvelor.phonetoken.db.DatabaseHelper;

public class HttpsActivity extends f {
	public SQLiteDatabase database;
	public DatabaseHelper dbHelper;
	public UserAccount helper;
	public final int requestCodeOne = 290;
	public final int requestCodeTwo = 291;
	public final int requestCodeThree = 292;
	public String resultData;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
    public boolean enabled = false;
	
	
	String text = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.http_layout);
		
		dbHelper = new DatabaseHelper(this, "aucInfo.db3", 1);
		// The readable handle stays open for the whole life of the activity and is released when
		// dbHelper is closed in onDestroy.
		database = dbHelper.getReadableDatabase();
		
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Extras and action are read without null checks, so the launching intent must carry an
		// extras bundle and an action.
		resultData = b.getString("result");
		if(intent.getAction().equals("com.phonetoken.login")){
			handleLogin();
		}
		
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case requestCodeOne:
				break;
			case requestCodeTwo:
				
				break;
			case requestCodeThree:
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};

	private void handleLogin(){
		
	}

	
	public void saveOpenLock(){
    	preferences = getSharedPreferences("user_info", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		// Writes true, which is also the value LanuchActivity.isLockOpened assumes when the key is
		// absent; commit saves synchronously before it returns.
		preferencesEditor.putBoolean("open_lock", true);
		preferencesEditor.commit();
    	
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

}
