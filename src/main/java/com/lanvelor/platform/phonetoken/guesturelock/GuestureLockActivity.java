/*
 * Unlock screen that checks a drawn gesture against the saved one before opening the main page.
 * Finished patterns go to the GuestureLockController presenter, which answers through the
 * GestureLockCallback methods here and through messages posted to a GuestureLockHandler that
 * routes them back to the presenter. One Dialog is reused for both the forgot-pattern prompt and
 * the too-many-errors notice. While either is shown, the blurContainer frame, painted by
 * BlurBackgroundTask with a blurred snapshot of the content, is visible behind it.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import com.umeng.analytics.MobclickAgent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.phonetoken.sdk.BlurUtils;
import com.lanvelor.phonetoken.sdk.DisplayMode;
import com.lanvelor.phonetoken.sdk.LockPatternView;
import com.lanvelor.phonetoken.sdk.OnPatternListener;
import com.lanvelor.phonetoken.util.ViewUtils;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.login.LoginActivity;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;

import java.util.List;

public class GuestureLockActivity extends AppCompatActivity implements OnClickListener, OnPatternListener, GestureLockCallback {
   
   
    private LockPatternView patternView;
    /**
     * Set in onCreate and read directly by the helper listeners and GuestureLockHandler, so no
     * message or click may reach them before onCreate runs.
     */
    GuestureLockPresenter lockManager;
    LinearLayout contentLayout;
    FrameLayout blurContainer;
    /**
     * Blurred copy of the content layout, computed once by blurBackground and then kept; it stays
     * null until the first blur task finishes its background step.
     */
    Bitmap blurBitmap = null;
    /**
     * The single dialog reused by the forgot-pattern prompt and the error notice; whichever shows
     * it swaps in its own content view, and onTooManyErrors also swaps the dismiss listener.
     */
    Dialog dialog = null;
    private TextView countdownText;
    private Button forgetButton;

    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 means the first
     * press always toasts.
     */
    private long lastBackPressTime = 0;
    private Toolbar toolbar;
    
    
    /**
     * Built during field initialisation, before onCreate, so it can be handed to the presenter's
     * constructor.
     */
    private Handler handler = new GuestureLockHandler(this);

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guesture_lock);
        
        toolbar = (Toolbar) findViewById(R.id.toolbar_lock);
        toolbar.setTitle("手势密码");
        this.setSupportActionBar(toolbar);
        // 8 is the action bar's show-title flag on its own, so this screen shows no up arrow.
        getSupportActionBar().setDisplayOptions(8);
        
        
        lockManager = new GuestureLockController(this, handler);
        
        countdownText = (TextView) findViewById(R.id.textview_count_down);
        forgetButton = (Button) findViewById(R.id.button_resetpwd);
        // Stays invisible until the presenter calls showForgetButton.
        forgetButton.setVisibility(View.INVISIBLE);
        contentLayout = (LinearLayout) findViewById(R.id.layout_enter_guesturelock);
        blurContainer = (FrameLayout) findViewById(R.id.layout_blur_container);

        forgetButton.setOnClickListener(this);
        patternView = (LockPatternView) this.findViewById(R.id.gesturepwd_unlock_lockview);
        patternView.setOnPatternListener(this);
        // 检查是否存储了手势密码，没有直接退出
        if (!lockManager.hasSavedPattern()){
        	// finish() does not end onCreate, so the error count is still loaded and the dialog
        	// still built before the activity closes.
        	finish();
        }
        // Loads the wrong-attempt count through the presenter; onKeyDown saves it back before the
        // process exits.
        lockManager.loadErrorCount();

        //define the dialog
        dialog = new Dialog(this, R.style.no_title_bar);
        // This is the default dismiss listener. onTooManyErrors replaces it for good on this
        // shared dialog.
        dialog.setOnDismissListener(new ContainerHideListener(this));
    }

     
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
   	 // 按返回键退出程序
   	 boolean handled = false;
   	 // Presses more than 2000 ms apart only show the
   	 // toast. Presses at 0 and 1500 ms exit; presses at 0 and 2500 ms toast twice.
   	 if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
   		 long nowTime = System.currentTimeMillis();
   		 if (nowTime - lastBackPressTime > 2000L) { // 比较两次按返回键的时间差
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}
			else{
				// System.exit ends the process right after, so the error count must be persisted
				// here, before the exit.
				lockManager.saveErrorCount();
				GuestureLockActivity.this.finish();
				System.exit(0);
			}
   		// Both back branches consume the key, so the default back behavior never runs on this
   		// screen.
   		handled = true;
   	 }
   	 else{
   		 // All keys other than a back key-down get the default handling.
   		 handled = super.onKeyDown(keyCode, event);
   	 }
   	 return handled;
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
    	// Only completed patterns reach the presenter; the start, cleared and cell-added callbacks
    	// above do nothing.
    	lockManager.verifyPattern(pattern);
    }



	/**
	 * Runs on the BlurBackgroundTask worker thread with the activity as ctx. The null check means
	 * only the first call blurs, and later snapshots are ignored.
	 */
	void blurBackground(Context ctx, Bitmap bitmap) {
        if(blurBitmap==null){
            blurBitmap = BlurUtils.blur(ctx, bitmap, 12);
        }
    }

    @Override
    public void onClick(View v) {
        // The forget button is the only view that registers this listener.
        if(v==forgetButton){
            // Shown before the dialog so the blurred backdrop sits behind it; the dialog's dismiss
            // listener may hide it again.
            blurContainer.setVisibility(View.VISIBLE);

            LayoutInflater factory = LayoutInflater.from(this);
            // A new view is inflated on every click and replaces the dialog's previous content, so
            // the button listeners below are bound fresh each time.
            View view = factory.inflate(R.layout.button_dialog, null);

            ImageButton buttonCancel = (ImageButton) view.findViewById(R.id.buttonCancel);
            ImageButton buttonReset = (ImageButton) view.findViewById(R.id.buttonReset);

            dialog.setContentView(view);

            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);

            // Cancel only dismisses. Reset calls the presenter's clearLock and leaves the dialog
            // open.
            buttonCancel.setOnClickListener(new DialogDismissClickListener(this));
            buttonReset.setOnClickListener(new ResetClickListener(this));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Every focus change, gained or lost, enables the cache and starts a new blur task.
        // blurBackground skips the work once blurBitmap exists, and the task turns the cache off
        // afterward.
        contentLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = contentLayout.getDrawingCache();
            new BlurBackgroundTask(this).execute(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
		
	}

	@Override
	public void onSettingComplete() {
		
	}

	@Override
	public void onUnlockSuccess() {
		 // Opens MainActivity with the Login_With_GuestureLock action, then finishes so the lock
		 // screen leaves the back stack.
		 Intent intent = new Intent();
	     intent.setAction("Login_With_GuestureLock");
	     intent.setClass(this, MainActivity.class);
	     startActivity(intent);
	     finish();
	}

	@Override
	public void showWrongPattern() {
		patternView.setDisplayMode(DisplayMode.Wrong);
	}

	@Override
	public void showToast(String info) {
		// The toast is skipped once the activity is finishing.
		if (this != null && !this.isFinishing()) {
			Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLockStateChanged() {
		
	}

	@Override
	public void onTooManyErrors() {
		// Raises the blurred backdrop behind the error notice, which reuses the shared dialog with
		// new content.
		blurContainer.setVisibility(View.VISIBLE);

        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.forget_notice, null);

        TextView text = (TextView) view.findViewById(R.id.tv_display);
        text.setText("已经连续多次输错手势，手势密码验证\n" +
        		"        已关闭，请重新登录帐号");

        dialog.setContentView(view);
        // Only outside touches are disabled; the OK button, and the back key through cancel, still
        // close the notice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);

        ImageButton buttonOk = (ImageButton) view.findViewById(R.id.buttonOk);
        
        // Input stays off and the pattern is cleared; nothing in this method turns input back on.
        patternView.disableInput();
        patternView.clearPattern();
        
        buttonOk.setOnClickListener(new DialogCloseClickListener(this));
        // Replaces ContainerHideListener for the rest of this dialog's life, so any later
        // dismissal calls clearLock and the blur container is no longer hidden.
        dialog.setOnDismissListener(new DialogDismissResetListener(this));
	}

	@Override
	public void showCountdown(long count) {
		countdownText.setVisibility(View.VISIBLE);
		// count is in milliseconds and integer division truncates; for example, 29999 ms shows as
		// 29 seconds.
		countdownText.setText(ViewUtils.buildPasswordErrorHint((int) (count / 1000)));
	} 
	
	@Override
	public void onCountdownFinished() {
		// The countdown's end is what re-enables drawing and hides the hint.
		patternView.enableInput();
		countdownText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showForgetButton() {
		 forgetButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void goToLogin() {
		 Intent intent = new Intent();
	     // Opens LoginActivity with the Login_For_Activate action, dismisses the shared dialog
	     // (running its current dismiss listener), and closes this screen.
	     intent.setAction("Login_For_Activate");
	     intent.setClass(GuestureLockActivity.this, LoginActivity.class);
	     startActivity(intent);
	     dialog.dismiss();
	     finish();
	}

	@Override
	public void finishPage() {
		
	}
	
	@Override
	public void promptNewPattern() {
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Reports page resume to MobclickAgent analytics, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
