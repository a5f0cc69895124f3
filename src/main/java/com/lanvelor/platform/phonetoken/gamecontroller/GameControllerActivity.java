/*
 * Screen that lists the user's games, each with an on/off switch, plus "all on" and "all off"
 * header actions. onCreate reads the Credentials extra and builds a GameListAdapter, whose
 * constructor starts the list request at once. The adapter then drives this activity through
 * GameControllerView: loading dialogs, toasts, showing the list, closing the screen, and whether
 * each header action is enabled. The static gameListCancelled flag is shared with
 * GameListCancelListener and the adapter, so a list response that arrives after the user cancelled
 * loading is dropped.
 */
package com.lanvelor.platform.phonetoken.gamecontroller;

import com.umeng.analytics.MobclickAgent;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.toolkit.core.ViewInjector;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.platform.phonetoken.R;

public class GameControllerActivity extends AppCompatActivity implements GameControllerView, View.OnClickListener {

    /**
     * 0 while loading may proceed, 1 after the list-loading dialog was cancelled. The field is
     * static, so it is shared across instances and must be reset on each create.
     */
    public static int gameListCancelled = 0;
    /**
     * When false, the matching header click only shows a toast that the games are already in that
     * state, and sends no request.
     */
    private boolean allOnEnabled = true;
    private boolean allOffEnabled = true;
    @com.toolkit.core.view.annotation.ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @com.toolkit.core.view.annotation.ViewInject(R.id.allOnText)
    private TextView allOnText;
    @com.toolkit.core.view.annotation.ViewInject(R.id.allOffText)
    private TextView allOffText;
    @com.toolkit.core.view.annotation.ViewInject(R.id.gameList)
    private RecyclerView gameList;
    @com.toolkit.core.view.annotation.ViewInject(R.id.expand_panel)
    LinearLayout expandPanel;
    private GameListAdapter gameAdapter;
    private Dialog loadingDialog;
    private Credentials currentUser;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_controller_base);
        ViewInjector.inject(this);
        intent = getIntent();
        currentUser = (Credentials)intent.getSerializableExtra("getCurrentUser");
        // a cancel in an earlier visit must not block this visit's list
        gameListCancelled = 0;
        gameAdapter = new GameListAdapter(this, currentUser, this); // 游戏列表
        setupToolbarAndPanel();
        allOffText.setOnClickListener(this);
        allOnText.setOnClickListener(this);
    }

    private void setupToolbarAndPanel() {
        toolbar.setTitle("游戏控制");
        setSupportActionBar(toolbar);
        // The display-option flags are passed as one literal value.
        getSupportActionBar().setDisplayOptions(28);
        View customNav = getLayoutInflater().inflate(R.layout.layout_game_panel_base, null);
        android.support.v7.app.ActionBar.LayoutParams lp = new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lp.rightMargin = 30;
        getSupportActionBar().setCustomView(customNav, lp);
        ImageButton menuButton = (ImageButton)customNav.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new ControlPanelToggleListener(this));
        // A synthetic click runs the toggle listener once, so the panel opens and the button
        // starts selected.
        menuButton.performClick();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allOffText:
                if (allOffEnabled) {
                    // 0 asks the server to turn every game off; the adapter sends the request with
                    // key "all" and index -1.
                    gameAdapter.switchAllGames(0);
                } else {
                    showToast("游戏已经全部关闭");
                }
                break;
            case R.id.allOnText:
                if (allOnEnabled) {
                    gameAdapter.switchAllGames(1);
                } else {
                    showToast("游戏已经全部开启");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops cached HTTP responses, so the next visit fetches a fresh list and switch state.
        com.toolkit.core.HttpClient.cache.clear();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page resume and pause to the Umeng analytics agent, so the two calls must stay
        // paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void showGameList() {
        gameList.setLayoutManager(new LinearLayoutManager(this));
        gameList.setAdapter(gameAdapter);
    }

    @Override
    public void showLoadingDialog(String message, boolean allowCancel) { // 加载对话框
        if (this!=null && !isFinishing()) {
            // Each call replaces the field, so dismissLoading and onDestroy reach only the newest
            // dialog.
            loadingDialog = new Dialog(this, R.style.custom_dialog);
            View view = View.inflate(this, R.layout.layout_loading, null);
            loadingDialog.setContentView(view);
            loadingDialog.show();
            loadingDialog.setCanceledOnTouchOutside(false);
            if (!allowCancel) {
                loadingDialog.setCancelable(false);
            } else {
                loadingDialog.setCancelable(true);
                loadingDialog.setOnCancelListener(new GameListCancelListener(this));
            }
        }
    }

    @Override
    public void dismissLoading() {
        // Skips the dismiss when the activity is finishing, because onDestroy dismisses the dialog
        // then.
        if (loadingDialog!=null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        if (this!=null && !isFinishing()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Enabled shows gray text; disabled shows accentColor. For example, after every game is
     * switched on, the adapter calls this with false and "all on" turns amber.
     */
    @Override
    public void setAllOnEnabled(boolean enabled) {
        allOnEnabled = enabled;
        if (enabled) {
            allOnText.setTextColor(Color.GRAY);
        } else {
            allOnText.setTextColor(GameListAdapter.accentColor);
        }
    }

    /**
     * Same color rule as setAllOnEnabled: disabled means every game is already off.
     */
    @Override
    public void setAllOffEnabled(boolean enabled) {
        allOffEnabled = enabled;
        if (enabled) {
            allOffText.setTextColor(Color.GRAY);
        } else {
            allOffText.setTextColor(GameListAdapter.accentColor);
        }
    }
}
