/*
 * Presents the username and password form. A click on the login button must pass a network check,
 * an empty-field check and an input check before login sends the credentials, phone model and IMEI
 * to ApiUrls.LOGIN_URL with a LoginResponseHandler bound to this activity. requestToken sends the
 * username as "t", with the same device fields, to ApiUrls.TOKEN_URL through an
 * OptTokenResponseHandler. The Back key either finishes the screen or, when
 * MainPageActivity.instance is null, exits the process on a second press within two seconds.
 */
package com.lanvelor.platform.phonetoken;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a_2;
import com.b.a.c.b.d;
import com.b.a.c.f;
import com.lanvelor.phonetoken.common.ApiUrls;
import com.lanvelor.phonetoken.common.UiUtil;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.umeng.a.b;

public class LoginActivity extends Activity implements View.OnClickListener{
	
	private FrameLayout titleBar;
	private ImageButton backButton;
	private TextView titleText;
    LinearLayout headerLayout;
    ImageView logoView;
	EditText usernameInput;
	EditText passwordInput;
	Button loginButton;
	/**
	 * Time of the last Back press that showed the exit prompt; starting at 0 means the first press
	 * always prompts.
	 */
	private long lastBackTime=0;
	private Dialog progressDialog = null;
    /**
     * Static reference to the most recently created LoginActivity, set in onCreate.
     */
    public static LoginActivity instance;
    
    private void login(){
    	f params = new f();
		params.a("username", usernameInput.getText().toString());
		params.a("password", passwordInput.getText().toString());
		params.a("phoneModel", DeviceInfo.getPhoneModel());
		params.a("imei", DeviceInfo.getImei(TokenApplication.getContext()));
		
		a_2 http = new a_2();
		http.a(d.GET, ApiUrls.LOGIN_URL, params, new LoginResponseHandler(this));
    }
    
    final void requestToken(String username){
		a_2 request = new a_2();
		
		f params = new f();
    	params.a("t", username);
		params.a("phoneModel", DeviceInfo.getPhoneModel());
		params.a("imei", DeviceInfo.getImei(TokenApplication.getContext()));
    	
		
		request.a(d.GET, ApiUrls.TOKEN_URL, params, new OptTokenResponseHandler(this));
    }
    
	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
		case R.id.login_button:
			// Network availability is checked first, so with no connection the empty-field and
			// format checks never run.
			if (DeviceInfo.isNetworkAvailable(getApplicationContext())) {
				if (!UiUtil.hasEmptyField(new EditText[]{usernameInput, passwordInput})){
					usernameInput.clearFocus();
					passwordInput.clearFocus();
					// login is sent only when checkInputs accepts both fields; otherwise this
					// branch does nothing more.
					if (UiUtil.checkInputs(usernameInput, passwordInput)){
						UiUtil.hideKeyboard(this);
						login();
					}
				} else {
					Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LoginActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.title_back_button:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		instance = this;
		
		titleBar = (FrameLayout)findViewById(R.id.title_bar);
		backButton = (ImageButton)titleBar.findViewById(R.id.title_back_button);
		titleText = (TextView)titleBar.findViewById(R.id.title_text);
		titleText.setText("登录");
	
		headerLayout = (LinearLayout)findViewById(R.id.head_layout);
    	logoView = (ImageView)headerLayout.findViewById(R.id.logo_image);
		
		usernameInput = (EditText)findViewById(R.id.username_input);
	    passwordInput = (EditText)findViewById(R.id.password_input);
		loginButton = (Button)findViewById(R.id.login_button);
		
		progressDialog = UiUtil.createDialog(this);
		
		loginButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		Intent intent =this.getIntent();
		// The null check is needed because an intent started without an action returns null.
		// LanuchActivity sends "Login_For_Activate" when no tokens are stored, and INVISIBLE hides
		// the button while keeping its space in the title bar.
		if(intent.getAction() !=null && intent.getAction().equals("Login_For_Activate") ){
			backButton.setVisibility(View.INVISIBLE);
		}

		b.a(this, "reachToLoginActivity");

		UiUtil.setupInput(usernameInput);
		// The pattern accepts 3 to 50 characters of any kind except line breaks: for example, "ab"
		// fails and "abc" passes.
		UiUtil.setValidation(usernameInput, "^.{3,50}$", "请输入3到50位字符");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.firts_login, menu);
		return true;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// With no main page instance, this screen is treated as the last one. A press at 0 ms
			// prompts and records the time; a second press at 1500 ms exits, while one at 2500 ms
			// prompts again and resets the time.
			if(MainPageActivity.instance == null){
				if (System.currentTimeMillis() - lastBackTime > 2000) {
					 Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					 lastBackTime = System.currentTimeMillis();
				}
				else{
					b.d(this);								
					this.finish();
					// System.exit ends the whole process right after finish.
					System.exit(0);
				}
				
			}	
			else{
				this.finish();
			}
			// Returning true consumes the Back event, so the default handling does not also run.
			return true;
	     }
	     else{
		 return super.onKeyDown(keyCode ,event);
	     }
		 
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
	
	

}
