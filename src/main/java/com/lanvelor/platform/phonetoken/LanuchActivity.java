/*
 * Acts as the start screen: onCreate shows the product title in a bundled font and the app
 * version, opens a UserStore, and records in activated whether any tokens are stored. On the first
 * window focus change it starts an update check, whose response goes to an
 * UpdateCheckResponseHandler bound to this activity. navigateNext picks the next screen from the
 * stored version, the token presence and the lock settings in "user_info", then opens it after a
 * delay.
 */
package com.lanvelor.platform.phonetoken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.b.a.a_2;
import com.b.a.c.b.d;
import com.lanvelor.phonetoken.common.ApiUrls;
import com.lanvelor.phonetoken.db.UserStore;
import com.lanvelor.phonetoken.version.AppVersion;
import com.umeng.a.b;

public class LanuchActivity extends Activity{
	
	private Handler handler=new Handler();
	Intent intent = null;
	public UserStore tokenStore;
	private TextView titleView;
	private TextView versionView;
	private boolean firstFocus = true;
	public boolean activated;
	public int tokenCount;
	
	// Opens the given page after a short delay, passing the tag as intent action
	private void openPage(final Class page,final String tag){
		     handler.postDelayed(new Runnable(){

		    	 @Override
				public void run() {
	    			 Intent it =new Intent(LanuchActivity.this,page);
	    			 it.setAction(tag);
	    			 
	    			 startActivity(it);
					// Finishing here keeps the start screen out of the back stack once the next
					// page is shown.
					LanuchActivity.this.finish();
				}
				 
			 },600);
	}
	
	private boolean isVersionChanged(){
		SharedPreferences sharedPreferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    	// A missing "version_code" reads as an empty string, so on a fresh install the current
    	// version never matches and this returns true; nothing in this class writes the key.
    	String oldVersion = sharedPreferences.getString("version_code", "");
    	String currentVersion = AppVersion.getVersion(TokenApplication.getContext()).toString();
    	return !currentVersion.equals(oldVersion);
	}
	
	private void checkUpdate(){
		a_2 http = new a_2(5000);
		http.a(d.GET, ApiUrls.CHECK_UPDATE_URL, new UpdateCheckResponseHandler(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.init_page);
		titleView = (TextView) findViewById(R.id.product_title);
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/FZLTCXHJW.TTF");
		titleView.setTypeface(typeFace);
		
		versionView = (TextView)findViewById(R.id.version_text);
		String versionTitle = "Version " + AppVersion.getVersion(TokenApplication.getContext());
		versionView.setText(versionTitle);
		tokenStore = new UserStore(this);
		b.c(this);
		 
		final SharedPreferences sharedPreferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		b.a(this, "startApp");
		
		// activated is computed once here, so navigateNext does not see tokens added later unless
		// hasTokens is called again.
		activated = hasTokens();
		
		
	}
	
	public boolean hasTokens(){
		tokenCount = tokenStore.getTokenCount();
		return tokenCount != 0; 
	}
	
	public boolean hasLockKey(){
		SharedPreferences sharedPreferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    	String lockKey = sharedPreferences.getString("lock_key", null);
    	return lockKey != null && !lockKey.equals("");
	}
	
	public boolean isLockOpened(){
		SharedPreferences sharedPreferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Defaults to true when "open_lock" was never saved, so the lock path is taken unless the
		// flag is stored as false.
		return sharedPreferences.getBoolean("open_lock", true);
	}
	
	@Override
    public void onPause() {
        super.onPause();
        b.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        b.b(this);
    }

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tokenStore != null) {
			tokenStore.closeDatabase();
		}
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag makes the update check run only on the first focus change, whether focus was
		// gained or lost; later changes do nothing.
		if(this.firstFocus){
			checkUpdate();
			firstFocus = false;
		}
	}

	public void navigateNext(){
		intent= new Intent();
		
		// Checks run in order and the first match wins: for example, an unchanged version, two
		// tokens, no "open_lock" key and lock_key "" give isLockOpened true and hasLockKey false,
		// so MainPageActivity opens with "Login_Without_GuestureLock".
		if(isVersionChanged()){
			openPage(WelcomePageActivity.class, "");
		}
		else if(!activated){
			// LoginActivity hides its back button when it receives this action.
			openPage(LoginActivity.class, "Login_For_Activate");
		}
		else if(isLockOpened()){
			if(hasLockKey()){
				openPage(GuestureLockActivity.class, "");
			}
			else {
				openPage(MainPageActivity.class, "Login_Without_GuestureLock");
			}
		}
		else {
			openPage(MainPageActivity.class, "Login_Without_openLock");
		}
	}
}
