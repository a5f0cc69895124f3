/*
 * Shows the current account name with buttons to unbind or cancel. Cancel and the title-bar back
 * button both close the screen, and the unbind click goes to an UnbindClickListener given this
 * activity.
 */
package com.lanvelor.platform.phonetoken;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

public class UnbindActivity extends Activity {
	
	private TextView accountText;
	private Button unbindButton;
	private Button cancelButton;
	private FrameLayout titleBar;
	private ImageButton backButton;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unbind);
		
		accountText = (TextView)findViewById(R.id.accountText);
		unbindButton = (Button)findViewById(R.id.unbindButton);
		cancelButton = (Button)findViewById(R.id.cancelButton);
		titleBar = (FrameLayout)findViewById(R.id.titleBar);
		// The back button is looked up inside the title bar view, not the whole layout.
		backButton = (ImageButton)titleBar.findViewById(R.id.backButton);
		
		// Reads the account through the static MainPageActivity.instance, so that activity must
		// already exist with a current user, or this line throws.
		accountText.setText(MainPageActivity.instance.getCurrentUser().getAccountName());
		
		
		// 点击解绑账号按钮
		unbindButton.setOnClickListener(new UnbindClickListener(this));
		
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
			}
			
		});
		
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_bind_account, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
