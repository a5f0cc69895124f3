/*
 * Main token screen: it loads the stored accounts and picks a current user from the launching
 * intent's action or from the saved most-recent account. It shows a six-character code derived
 * from that user's token and the current 30-second time window, and hosts left and right sliding
 * menus. onCreate's order matters: views come before listeners, the user list before the intent
 * handling that reads it, and fragments before the sliding menu that adds them. The clock is set
 * up once, on first window focus, when layout sizes are known. Static fields such as instance,
 * mUserList, menuState and the touch flags are shared with helper listener and fragment classes.
 */
package com.lanvelor.platform.phonetoken;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.phonetoken.common.ApiUrls;
import com.lanvelor.phonetoken.common.CodeFormatter;
import com.lanvelor.phonetoken.common.UiUtil;
import com.lanvelor.phonetoken.common.UserAccount;
import com.lanvelor.phonetoken.crypto.HmacUtil;
import com.lanvelor.phonetoken.data.CodecUtil;
import com.lanvelor.phonetoken.data.UserStore;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class MainPageActivity extends com.lanvelor.slidingmenu.lib.a.c implements View.OnClickListener, TokenCallback {

    public static MainPageActivity instance;

    /**
     * Null until setupSlidingMenu runs; onClick uses it for the menu button.
     */
    SlidingMenu slidingMenu = null;
    public String mCode;

    /**
     * Milliseconds already elapsed in the current 30-second window, written by generateCode.
     * Because it is static, it is shared by every instance.
     */
    private static double mCodeExpire = 0.0;
    /**
     * Notified by dispatchTouchEvent about taps on blank areas while menuState is 1.
     */
    HomeFragment mHomeFragment;
    private SecondaryFragment mSecondaryFragment;

    public UserStore store;
    public UserAccount currentUser;
    private SharedPreferences userinfo;
    private SharedPreferences.Editor editor;
    /**
     * Static account list, replaced by loadUserList. loadRecentUser falls back to element 0 and
     * checkUserListAndLogin uses it after an emptiness check, so the fallback paths need a
     * non-empty list.
     */
    public static List mUserList = new ArrayList();
    private RelativeLayout rl_bg;
    private TextView textview_namelabel;
    private ImageButton refreshBtn;
    private ImageButton setCongfigBtn;
    private Button scanBtn;
    private Button gameBtn;
    private ImageView bg;
    ClockView clockView;
    TextView codeText;
    private FrameLayout fl_clock;
    private TextView tv_tipsForCode;
    private long TimeNow_s;
    private RelativeLayout rl_1;

    // 控制SlidingMenu切换交互的变量
    public static int menuState = 0;

    // 判断控件是否被点击|滑动|长按
    public static int touchStateA = 0;
    public static int touchStateB = 0;
    public static int touchStateC = 0;

    private Button homepage_left;
    private Button homepage_right;

    // 左右按键方块是否显示（状态标志位）
    int showBlockCount = 0;

    // 左右按键方块的状态标志
    int contiuneClickStateA = 0;
    /**
     * Both click flags must be 0 for a finger lift to hide the shown buttons in
     * dispatchTouchEvent.
     */
    int contiuneClickStateB = 0;

    // 滑竿的动画变换
    private com.lanvelor.slidingmenu.lib.i mAbove;
    private com.lanvelor.slidingmenu.lib.i mBehind;

    /* 请求码 */
    public final int requestCodeFirst = 0x111;
    public final int requestCodeSecond = 0x112;
    public final int requestCodeThird = 0x113;
    public final int requestCodeFourth = 0x114;
    public final int requestCodeFifth = 0x115;
    /**
     * Replaced on every requestToken and requestAccountStatus call, so only the latest client is
     * referenced.
     */
    private com.b.a.a_2 client;

    public boolean isActivation = false;
    private boolean isFirstGetFocus = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_page_layout);

        instance = this;

        /* 初始化控件 */
        initViews();
        // Listeners are attached after initViews because they use the view fields it fills.
        setClickListeners();

        // 初始化数据
        loadUserList();

        // Runs after loadUserList because the login branches fall back to mUserList element 0.
        handleIntentAction();

        // 初始化左右菜单的Fragment
        initHomeAndSecondaryFragments();

        // 初始化左右滑竿
        setupSlidingMenu();

        com.umeng.a.b.a(this, "reachToMainActivity");

        // 检查更新
        com.umeng.update.c.a(this);

        // 初始化数字界面
        codeText.setText(generateCode());
    }

    // 为左右菜单设置样式
    private void setupSlidingMenu() {
        // 设置要使用的视图，作为滑竿的内容控件
        a(R.layout.menu_frame);

        // 设置要使用的Fragment当做滑竿的视图
        e().a().a(R.id.menu_frame, mHomeFragment).a();

        mAbove = new AboveCanvasTransformer(this);
        mBehind = new BehindCanvasTransformer(this);

        // 配置滑竿
        slidingMenu = m();

        slidingMenu.setSecondaryMenu(R.layout.menu_frame_two);

        e().a().a(R.id.menu_frame_two, mSecondaryFragment).a();

        slidingMenu.setFadeEnabled(false);
        slidingMenu.setBehindScrollScale(0.25f);
        slidingMenu.setFadeDegree(0.75f);
        // Starts in LEFT mode; the menu button switches to LEFT_RIGHT before opening, which brings
        // in the secondary menu.
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setBackgroundImage(R.drawable.stars2);
        slidingMenu.setSecondaryBehindWidthRes(R.dimen.sliding_right_menu_width);
        slidingMenu.setBehindWidthRes(R.dimen.sliding_left_menu_width);

        slidingMenu.setBehindCanvasTransformer(mBehind);
        slidingMenu.setAboveCanvasTransformer(mAbove);

        slidingMenu.setOnClosedListener(new ClosedListenerImpl(this));
        slidingMenu.setOnCloseListener(new CloseListenerImpl(this));
        slidingMenu.setOnOpenListener(new OpenListenerImpl(this));
	}

    // 初始化布局相关View的控制引用
    private void initViews() {
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);

        textview_namelabel = (TextView) findViewById(R.id.textview_namelabel);

        refreshBtn = (ImageButton) findViewById(R.id.autologin_bt);
        setCongfigBtn = (ImageButton) findViewById(R.id.openMenu);
        scanBtn = (Button) findViewById(R.id.scanbtn);
        gameBtn = (Button) findViewById(R.id.gameButton);
        bg = (ImageView) findViewById(R.id.init_button);

        clockView = (ClockView) findViewById(R.id.clockview);
        codeText = (TextView) findViewById(R.id.codetext);

        fl_clock = (FrameLayout) findViewById(R.id.fl_clock);

        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);

        tv_tipsForCode = (TextView) findViewById(R.id.tv_tipsForCode);

        homepage_left = (Button) findViewById(R.id.homepage_left);
        homepage_right = (Button) findViewById(R.id.homepage_right);
    }

    private void handleIntentAction() {
        Intent intent = getIntent();
        // 第一种情况：已激活用户第一次使用
        if ((intent.getAction() != null) && intent.getAction().equals("activate")) {
            currentUser = new UserAccount();
            currentUser.setToken(TokenApplication.getActivatedUser().getToken());
            currentUser.setUserName(TokenApplication.getActivatedUser().getUserName());
            saveRecentUser(currentUser);
            // updateUserName reads currentUser, so it runs only after currentUser is assigned.
            updateUserName();
        }
        // 第二种情况：激活后没有设置手势密码
        else if ((intent.getAction() != null) && intent.getAction().equals("activate_without_setlock")) {

            currentUser = new UserAccount();
            currentUser.setToken(TokenApplication.getActivatedUser().getToken());
            currentUser.setUserName(TokenApplication.getActivatedUser().getUserName());
            saveRecentUser(currentUser);
            updateUserName();
            Toast.makeText(this, "尚未设置手势密码，存在安全隐患，请到设置中设置", Toast.LENGTH_SHORT).show();
        }
        // 第三种情况：登录时没有设置手势密码，展示最后一次登录的账号
        else if ((intent.getAction() != null) && intent.getAction().equals("Login_Without_GuestureLock")) {
            loadRecentUser();
            updateUserName();
            Toast.makeText(this, "尚未设置手势密码，存在安全隐患，请到设置中设置", Toast.LENGTH_SHORT).show();
        }
        // 第四种情况：登录时已设置手势密码，展示最后一次登录的账号
        else if ((intent.getAction() != null) && intent.getAction().equals("Login_With_GuestureLock")) {
            loadRecentUser();
            updateUserName();
        }
        // 第五种情况：登录时手势密码被关闭，展示最后一次登录的账号
        else if ((intent.getAction() != null) && intent.getAction().equals("Login_Without_openLock")) {
            loadRecentUser();
            updateUserName();
            Toast.makeText(this, "已关闭手势密码，存在安全隐患，请到设置中打开", Toast.LENGTH_SHORT).show();
        }
    }

    // 注册点击事件监听
    private void setClickListeners() {
        refreshBtn.setOnClickListener(this);
        setCongfigBtn.setOnClickListener(this);
        scanBtn.setOnClickListener(this);
        gameBtn.setOnClickListener(this);

        bg.setOnTouchListener(new LogoTouchListener(this));
        homepage_left.setOnTouchListener(new LeftButtonTouchListener(this));
        homepage_right.setOnTouchListener(new RightButtonTouchListener(this));
    }

    private void initHomeAndSecondaryFragments() {
        mHomeFragment = new HomeFragment();
        mSecondaryFragment = new SecondaryFragment();
    }

    private void initClock() {
        int clockw = fl_clock.getWidth();
        int clockh = fl_clock.getHeight();
        // Diameter is the smaller side. A 300x400 px frame gives centre (150, 200), an outer
        // radius of 150 px minus 20 dp and an inner radius of 150 px minus 50 dp.
        int clockdia = clockw > clockh ? clockh : clockw;
        clockView.setCenter(clockw / 2, clockh / 2);
        clockView.setRadii(clockdia / 2 - UiUtil.dpToPx(20), clockdia / 2
                - UiUtil.dpToPx(50));
        // The code is regenerated and the clock animation started from 0, so both begin the same
        // cycle.
        codeText.setText(generateCode());
        clockView.startAnimation(0L);
        Animation ani = AnimationUtils.loadAnimation(MainPageActivity.this, R.anim.codetoken_alpha);
        clockView.setEndAnimationListener(new ClockEndListener(this,ani));
    }

    // 加载最近一次登录的用户
    private void loadRecentUser() {
        // 假如最后一次登录/激活的帐号信息存储在信息存储文件，按此帐号显示，否则默认按第一个帐号显示
        userinfo = getSharedPreferences("user_info", 0);
        String recentToken = userinfo.getString("recent_token", "");
        String recentId = userinfo.getString("recent_id", "");
        // Both keys must be non-empty. Values are stored encoded by saveRecentUser and decoded
        // here.
        if (!recentToken.equals("") && !recentId.equals("")) {
            // 获取上次登录的用户信息
            UserAccount recentUser = new UserAccount();
            recentUser.setToken(CodecUtil.decode(recentToken));
            recentUser.setUserName(CodecUtil.decode(recentId));
            // 检测本地列表里有没有此账号，如果有，显示并交互，如果没有，按第一个帐号显示
            if (containsUser(recentUser)) {
                currentUser = recentUser;
                // The account's list index is passed as the request code for the status callback.
                requestAccountStatus(getCurrentUser(),
                        indexOfUser(recentUser));
            } else {
                // The saved account is no longer in the list, so this falls back to the first
                // entry and overwrites the saved one.
                currentUser = (UserAccount) mUserList.get(0);
                saveRecentUser(currentUser);
                requestAccountStatus(getCurrentUser(), 0);
            }
        } else {
            currentUser = (UserAccount) mUserList.get(0);
            saveRecentUser(currentUser);
            // Request code 0 matches the first entry's index.
            requestAccountStatus(getCurrentUser(), 0);
        }
    }

    // 检查是否有用户，有则展示第一个用户，无则跳转到登陆界面
    final void checkUserListAndLogin() {
        // With no accounts, the user is sent to login with the activation action, and this screen
        // is finished so it does not stay on the back stack.
        if (mUserList.isEmpty()) {
            Intent intent = new Intent();
            intent.setClass(MainPageActivity.this, LoginActivity.class);
            intent.setAction("Login_For_Activate");
            startActivity(intent);
            finish();
        } else {
            currentUser = (UserAccount) mUserList.get(0);
            saveRecentUser(getCurrentUser());
            updateUserName();
            requestAccountStatus(getCurrentUser(), 0);
            // refreshCode shows a code for the newly chosen account and restarts the clock from 0.
            refreshCode();
        }
    }

    final void showButtons() {
        // Button width is the slide distance: each button starts one width outside its side and
        // moves to offset 0 over 500 ms.
        int leftButtonWidth = homepage_left.getWidth();

        homepage_left.setVisibility(View.VISIBLE);
        homepage_right.setVisibility(View.VISIBLE);

        AnimatorSet leftShowSet = new AnimatorSet();

        ObjectAnimator left = ObjectAnimator.ofFloat(homepage_left,
                "translationX", -leftButtonWidth, 0);
        ObjectAnimator right = ObjectAnimator.ofFloat(homepage_right,
                "translationX", leftButtonWidth, 0);

        leftShowSet.playTogether(left, right);

        leftShowSet.setDuration(500);

        leftShowSet.start();
        showBlockCount = 1;
    }

    final void hideButtons() {
        int leftButtonWidth = homepage_left.getWidth();

        AnimatorSet leftShowSet = new AnimatorSet();

        // Only end values are given, so each button slides from its current offset back out by one
        // width. Visibility stays VISIBLE.
        ObjectAnimator left = ObjectAnimator.ofFloat(homepage_left,
                "translationX", -leftButtonWidth);
        ObjectAnimator right = ObjectAnimator.ofFloat(homepage_right,
                "translationX", leftButtonWidth);

        leftShowSet.playTogether(left, right);

        leftShowSet.setDuration(500);

        leftShowSet.start();
        showBlockCount = 0;
    }

    // 设置当前用户
    public void setCurrentUser(UserAccount mUser) {
        this.currentUser = mUser;
    }

    @Override
    public void requestToken(UserAccount user, int requestCode) {
        // 获取手机型号，IMEI
        String phoneModel = DeviceInfo.getPhoneModel();
        String imei = DeviceInfo.getImei(TokenApplication.getInstance());
        com.b.a.c.f params = new com.b.a.c.f();
        // Sends a GET with the token as t plus phone model and IMEI. The response goes to
        // TokenRequestCallback together with the user and requestCode.
        params.a("t", user.getToken());
        params.a("phoneModel", phoneModel);
        params.a("imei", imei);
        client = new com.b.a.a_2();
        client.a(com.b.a.c.b.d.GET, ApiUrls.TOKEN_URL, params,
                new TokenRequestCallback(this, user, requestCode));
    }

    // 记录最后一次登录的帐号
    public void saveRecentUser(UserAccount user) {
        userinfo = getSharedPreferences("user_info", 0);
        editor = userinfo.edit();
        editor.putString("recent_token", CodecUtil.encode(user.getToken()));
        editor.putString("recent_id", CodecUtil.encode(user.getUserName()));
        // commit writes synchronously, so the saved account is stored before the method returns.
        editor.commit();
    }

    @Override
    public void requestAccountStatus(UserAccount user, int requestCode) {
        // 获取手机型号，IMEI
        String phoneModel = DeviceInfo.getPhoneModel();
        String imei = DeviceInfo.getImei(TokenApplication.getInstance());
        com.b.a.c.f params = new com.b.a.c.f();
        // Same parameters as requestToken, sent to the status URL and answered through
        // StatusRequestCallback.
        params.a("t", user.getToken());
        params.a("phoneModel", phoneModel);
        params.a("imei", imei);
        client = new com.b.a.a_2();
        client.a(com.b.a.c.b.d.GET, ApiUrls.STATUS_URL, params,
                new StatusRequestCallback(this, user, requestCode));
    }

    // if user is in userList, return index.Otherwise, return 0.
    public int indexOfUser(UserAccount user) {
        // A match at index 0 and no match both return 0, so callers test containsUser first, as
        // loadRecentUser does.
        int code = 0;

        for (int i = 0; i < mUserList.size(); i++) {
            if (user.isSameUser((UserAccount) mUserList.get(i))) {
                code = i;
                break;
            }
        }

        return code;
    }

    // judge whether userList contains a user.
    public boolean containsUser(UserAccount user) {
        boolean isExist = false;
        for (int i = 0; i < mUserList.size(); i++) {
            if(((UserAccount)mUserList.get(i)).isSameUser(user)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touchStateC is cleared when a new gesture starts.
                touchStateC = 0;
                break;

            case MotionEvent.ACTION_UP:
                // 按键方块显示后，松开时再次隐藏
                if ((showBlockCount == 1) && contiuneClickStateA == 0 && contiuneClickStateB == 0) {
                    hideButtons();
                }

                // 菜单状态为1且没有控件处于触摸状态时，通知主页Fragment
                if (menuState == 1 && (touchStateA | touchStateB | touchStateC) == 0) {
                    mHomeFragment.onBlankAreaTouched();
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.dispatchTouchEvent(ev);
    }

    // return current user.
    public UserAccount getCurrentUser() {
        return currentUser;
    }

    public void loadUserList() {
        store = new UserStore(this);
        // clear empties the previous static list object before the field is pointed at the store's
        // list.
        mUserList.clear();
        mUserList = store.getAllUsers();
        for (int i = 0; i < mUserList.size(); i++) {
            Log.v("mUserList", ((UserAccount) mUserList.get(i)).getUserName());
        }
    }

    public void refreshToken() {
        n();
    }

    /**
     * 更新用户界面上的用户名
     */
    public void updateUserName() {
        // Requires currentUser to be set; callers assign it first.
        textview_namelabel.setText(getCurrentUser().getUserName());
    }

    public void refreshCode() {
        codeText.setText(generateCode());
        // Stopping before starting makes the clock restart from 0 instead of continuing its cycle.
        clockView.stopAnimation();
        clockView.startAnimation(0L);
    }

    public String generateCode() {
        // Shown while no account is selected.
        String code = "000 000";
        if (getCurrentUser() != null) {
            // Device seconds plus the app-wide offset give the token time. For example, 1000 s
            // yields window 33 and mCodeExpire of 10 * 1000 = 10000 ms.
            TimeNow_s = DeviceInfo.getCurrentSeconds() + TokenApplication.getTimeOffset();

            int timeMinutes = (int) Math.floor((TimeNow_s / 30.0));

            mCodeExpire = (int) (TimeNow_s % 30) * 1000.0;

            String token = getCurrentUser().getToken();
            // The key joins a fixed prefix, the token and the window number, so the code changes
            // every 30 seconds and differs per token.
            String key = "TOKEN_SALT_PLACEHOLDER" + token + timeMinutes;

            String hmac = HmacUtil.hash(key);
            String shortCode = "";
            // Takes the six hash characters at positions 3 through 8 inclusive, so the hash string
            // must be at least nine characters long.
            for (int index = 3; index <= 8; index++) {
                shortCode += hmac.charAt(index);
            }
            // The result is passed through CodeFormatter twice and also kept in mCode.
            code = CodeFormatter.format(CodeFormatter.format(shortCode));
            mCode = code;
        }
        return code;
    }

    @Override
    public void onRefreshRequested() {
        refreshToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.scanbtn:
            // Scanning needs both network access and a selected account, and each missing
            // condition gets its own message.
            if (DeviceInfo.isNetworkAvailable(this)) {
            	if(currentUser != null){
            		Intent intent = new Intent();
                    intent.setClass(MainPageActivity.this, MipcaActivityCapture.class);
                    // MipcaActivityCapture reads target and, for login, tags the intent it
                    // forwards with the login action.
                    intent.putExtra("target", "login");
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            	}else{
            		Toast.makeText(this, "请选择登录帐号", Toast.LENGTH_SHORT).show();
            	}
                
            } else {
                Toast.makeText(this, "网络连接不可用", Toast.LENGTH_SHORT).show();
            }
            break;

        case R.id.openMenu:
            // Switches to two-sided mode before the call below. openByBack then makes the next
            // Back press only clear this flag.
            slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
            slidingMenu.a();
            openByBack = true;
            break;

        case R.id.autologin_bt:
            // refresh
            refreshToken();
            break;
            
        case R.id.gameButton:
        	if(DeviceInfo.isNetworkAvailable(getApplicationContext())){
        		Intent intent = new Intent();
        		intent.setClass(this, GameControllerActivity.class);
        		// The current user is passed as an extra under the key getCurrentUser.
        		intent.putExtra("getCurrentUser", getCurrentUser());
        		startActivity(intent);
        	}else{
        		Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
        	}
        	
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clockView.stopAnimation();
        // Clears the static reference, unless a newer screen has set it, so code reading it sees
        // null after destruction.
        if (instance == this) {
            instance = null;
        }
        if(store != null) {
        	store.close();
        }
    }

    private long lastBackPressTime = 0;
    boolean openByBack = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // 菜单由按钮打开后，第一次返回只重置标志
            if (openByBack) {
                // The first Back after the menu button only clears the flag, and the press is
                // still consumed.
                openByBack = false;
            } else {
                // 防止误按返回退出
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    com.umeng.a.b.d(this);
                    finish();
                    System.exit(0);
                }
            }

            // Back is consumed here, so the default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Clock setup waits for the first focus because view widths are 0 before layout; later
    	// focus changes do nothing.
    	if(isFirstGetFocus) {
    		initClock();
    		isFirstGetFocus = false;
    	}
    	
    }
}
