/*
 * Screen for changing the gesture: the user first redraws the current pattern, then draws a new
 * one. Each finished pattern is shown in the MinGuesturePicture thumbnail and passed to the
 * presenter's onResetInput. The presenter drives the steps through callbacks such as
 * promptNewPattern, updateDrawStatus, onTooManyErrors and finishPage, and through messages relayed
 * by ResetGuestureHandler. Traces are forced on while the screen is alive and restored in
 * onDestroy.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import com.umeng.analytics.MobclickAgent;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.phonetoken.sdk.DisplayMode;
import com.lanvelor.phonetoken.sdk.LockPatternView;
import com.lanvelor.phonetoken.sdk.MinGuesturePicture;
import com.lanvelor.phonetoken.sdk.OnPatternListener;
import com.lanvelor.platform.phonetoken.R;

import java.util.List;

public class ResetGuestureLockActivity extends AppCompatActivity implements OnPatternListener, GestureLockCallback {
   
    private LockPatternView patternView;
    private TextView hintText;
    private Button confirmButton;
    private MinGuesturePicture guesturePicture;
    /**
     * Built before onCreate, while lockManager is still null; lockManager is set at the start of
     * onCreate.
     */
    Handler handler = new ResetGuestureHandler(this);
    private Toolbar toolbar;
    
    GuestureLockPresenter lockManager;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockManager = new GuestureLockController(this, handler);
        // Forces drawn traces on for this screen. It runs before the saved-pattern check, so
        // restoreTraces in onDestroy undoes it even when the screen closes at once.
        lockManager.enableTraces();
        setContentView(R.layout.activity_reset_guesturelock);

        patternView = (LockPatternView) findViewById(R.id.gesturepwd_reset_lockview);
        hintText = (TextView) findViewById(R.id.reset_guesturelock_textView);
        confirmButton = (Button) findViewById(R.id.confirm_reset);
        guesturePicture = (MinGuesturePicture) findViewById(R.id.reset_guesturepicture);
        
        toolbar = (Toolbar) findViewById(R.id.toolbar_reset);
        toolbar.setTitle("修改手势密码");
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(12);
        
        // 检查是否存储了手势密码，没有直接退出
        if (!lockManager.hasSavedPattern()){
        	// With no saved pattern there is nothing to verify, so the screen toasts and finishes
        	// without wiring the pattern view or the confirm button.
        	String info = "未检测到用户设置的手势密码，请先设置手势密码";
        	showToast(info);
        	ResetGuestureLockActivity.this.finish();
        }
        else{
        	patternView.setOnPatternListener(this);
        	showToast("请输入原有的手势密码");
        	// The confirm button gets ResetCloseClickListener only when a saved pattern exists.
        	confirmButton.setOnClickListener(new ResetCloseClickListener(this));
        }
    }
    
    @Override
	public boolean onSupportNavigateUp() {
		// 返回时关闭当前页面
		ResetGuestureLockActivity.this.finish();
		// Runs after finish(), so both the finish and the default up navigation happen.
		return super.onSupportNavigateUp();

	}

    @Override
    public void onPatternStart(){
    	
    }
    
    @Override
    public void onPatternCleared() {
    	
    }

    @Override
    public void onPatternCellAdded(List pattern) {
       
    }

    @Override
    public void onPatternDetected(List pattern) {
    	// The thumbnail shows the pattern before the presenter judges it; updateDrawStatus later
    	// sets its status.
    	guesturePicture.setCellPattern(pattern);
    	lockManager.onResetInput(pattern);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Placed after super.onDestroy, this restores the trace setting on every exit path,
		// including the early finish in onCreate.
		lockManager.restoreTraces();
	}
	

	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
	public void clearPattern() {
		patternView.clearPattern();
	}

	@Override
	public void enableInput() {
		patternView.enableInput();
	}

	@Override
	public void disableInput() {
		patternView.disableInput();
	}

	@Override
	public void updateDrawStatus(int status) {
    	// Sets the status and then invalidates, so the thumbnail repaints with the new status.
    	guesturePicture.setDrawStatus(status);
    	guesturePicture.invalidate();
	}

	@Override
	public void onSettingComplete() {
	}

	@Override
	public void onUnlockSuccess() {
	}

	@Override
	public void goToLogin() {
		
	}

	@Override
	public void showWrongPattern() {
		// Switches the pattern view to its wrong display mode; clearing it is left to the
		// presenter's clearPattern call.
		patternView.setDisplayMode(DisplayMode.Wrong);
	}

	@Override
	public void showToast(String info) {
		if (this != null && !this.isFinishing()) {
			Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
		}
	}
	

	@Override
	public void onLockStateChanged() {
		
	}

	@Override
	public void onTooManyErrors() {
		// Too many wrong attempts end the change: a toast, then the screen closes with the old
		// pattern untouched by this method.
		String info ="连续输入五次手势密码错误，修改手势密码失败";
		showToast(info);
    	ResetGuestureLockActivity.this.finish();
	}

	@Override
	public void showCountdown(long count) {
	}

	@Override
	public void onCountdownFinished() {
		
	}

	@Override
	public void showForgetButton() {
		
	}

	@Override
	public void finishPage() {
		 // Lets the presenter close the screen when the flow ends.
		 ResetGuestureLockActivity.this.finish();
	}

	@Override
	public void promptNewPattern() {
		// Only the hint text changes; the same pattern view then takes the new pattern.
		hintText.setText("请输入新手势密码");
	}
	
}
