/*
 * Lists games for the account passed in the "getCurrentUser" intent extra and switches them on or
 * off, one at a time or all together, through HTTP GET requests. onCreate calls loadGameList,
 * which sends the token and device fields and passes the reply to GameListCallback. Row switches
 * arrive through onGameSwitched and the all button through onClick; both go to toggleGame, which
 * sends the game key and on flag and passes the reply to GameSwitchCallback with the index.
 * gameIndexMap tracks the games that are on, and allSelected compares its size with the list size
 * to decide what the all button sends.
 */
package com.lanvelor.platform.phonetoken;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelor.phonetoken.data.ApiUrls;
import com.lanvelor.phonetoken.data.UserAccount;
import com.lanvelor.phonetoken.util.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 游戏控制页

public class GameControllerActivity extends Activity implements
        View.OnClickListener, GameSwitchListener {
    private com.b.a.a_2 httpClient;// 服务器获取游戏设置
    private Intent intent;
    public int selectedIndex = 0;
    private UserAccount currentUser;// 当前用户用来保存游戏设置
    private FrameLayout frameLayout;// 标题栏
    private ImageButton backBtn;// 返回按钮
    private TextView textView;// 标题文字内容
    /**
     * Each element is a Map holding at least a "gameKey" entry, read here, and a "status" entry,
     * written here.
     */
    List gameList = Collections.synchronizedList(new ArrayList());
    // 已开启的游戏，gameKey -> 下标
    Map gameIndexMap = new HashMap();
    ListView listView;
    GameListAdapter adapter;// 适配器
    private Dialog loadingDialog;// 提示框

    Button allButton;

    public static void cancelAllRequests() {
        com.b.a.a_2.a.b();
    }

    /**
     * Status 0 marks every row off and empties the map; status 1 marks every row on and indexes
     * each key; any other value changes nothing.
     */
    private void updateGameStatus(int status) {

        if (status == 0) {
            for (int i = 0; i < gameList.size(); i++) {
                ((Map) gameList.get(i)).put("status", 0);
                //设置为0的时候，把map中原来的数据全部清掉。
                gameIndexMap.clear();
            }
            adapter.notifyDataSetChanged();
        } else if (status == 1) {
            for (int i = 0; i < gameList.size(); i++) {
                ((Map) gameList.get(i)).put("status", 1);
                gameIndexMap.put(((Map) gameList.get(i)).get("gameKey").toString(), i);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /* 全选按钮的状态设置 */
    private void setButtonState(Button btn, boolean flag) {
        // Always makes the button visible, then picks one of two backgrounds from the flag.
        btn.setVisibility(View.VISIBLE);// 显示按钮
        if (flag) {
            btn.setBackgroundResource(R.drawable.corner_button);
        } else if (!flag) {
            btn.setBackgroundResource(R.drawable.corner_button2);
        }
    }

    /**
     * Touching outside never dismisses the dialog; only a cancelable dialog gets a
     * LoadingCancelListener.
     */
    private void showLoadingDialog(String str, boolean cancelable) {
        loadingDialog = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.loading_dialog, null);
        TextView tv = (TextView) view.findViewById(R.id.loading_dialog_text);
        tv.setText(str);
        loadingDialog.setContentView(view);
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        if (!cancelable) {
            loadingDialog.setCancelable(false);
        } else {
            loadingDialog.setCancelable(true);
            loadingDialog
                    .setOnCancelListener(new LoadingCancelListener(this));
        }
    }

    /* 弹出框用的设置 */
    final void dismissDialog() {
        // Needs a prior showLoadingDialog call, otherwise loadingDialog is still null.
        loadingDialog.dismiss();
    }

    final boolean allSelected() {
        // An empty list with an empty map also counts as all selected, so with no games the all
        // button sends 0.
        return gameIndexMap.size() == gameList.size();
    }

    @Override
    public void onGameSwitched(int position, int isChecked) {// isChecked为游戏状态

        // position indexes gameList directly; the key's string form is what gets sent as "game".
        String key = ((Map) gameList.get(position)).get("gameKey").toString();
        toggleGame(currentUser, key, isChecked,position);
    }

    // 根据当前账户的信息加载游戏列表
    public void loadGameList(UserAccount u) {
        com.b.a.c.f request = new com.b.a.c.f();
        request.a(
                "t",
                u.getToken());

        // The request sends the account token under "t" together with the phone model and IMEI.
        request.a("phoneModel", DeviceInfo.getPhoneModel());
        request.a("imei", DeviceInfo.getImei(TokenApplication.getInstance()));
        // 加载游戏列表
        httpClient = new com.b.a.a_2(10000);
        httpClient.a(com.b.a.c.b.d.GET, ApiUrls.GAME_LIST_URL,
                request, new GameListCallback(this));

    }

    public void toggleGame(UserAccount currentUser, String gameKey, int isChecked ,int selectedIndex) {
        com.b.a.c.f request = new com.b.a.c.f();
        request.a("t",
                currentUser.getToken());
        request.a("game", gameKey);
        // "plat" is always "web", and "on" is isChecked written as a decimal string.
        request.a("plat", "web");
        request.a("on", String.valueOf(isChecked));
        request.a("phoneModel", DeviceInfo.getPhoneModel());
        request.a("imei", DeviceInfo.getImei(TokenApplication.getInstance()));

        // 请求接口
        com.b.a.a_2 switchClient = new com.b.a.a_2(10000);
        String url = ApiUrls.GAME_SWITCH_URL;

        // 取消之前的请求
        com.b.a.a_2.a.b();
        // selectedIndex goes to GameSwitchCallback unchanged; the all button passes -1 together
        // with the key "all".
        switchClient.a(com.b.a.c.b.d.GET, url,request,
                        new GameSwitchCallback(this,isChecked,selectedIndex));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.backButton) {
            // 返回
            finish();

        } else if (i == R.id.all_game_btn) {
            // 全选
            if (allSelected()) {
                // If every game is already on the request turns all off, otherwise it turns all
                // on.
                toggleGame(currentUser, "all", 0,-1);
            } else {
                toggleGame(currentUser, "all", 1,-1);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_control);

        intent = getIntent();

        // 得到当前账户的信息
        currentUser = (UserAccount) intent
                .getSerializableExtra("getCurrentUser");

        listView = (ListView) findViewById(R.id.game_list);
        frameLayout = (FrameLayout) findViewById(R.id.titleBar);
        backBtn = (ImageButton) frameLayout.findViewById(R.id.backButton);
        allButton = (Button) findViewById(R.id.all_game_btn);
        textView = (TextView) frameLayout.findViewById(R.id.textView);
        textView.setText("游戏控制");

        backBtn.setOnClickListener(this);
        allButton.setOnClickListener(this);

        loadGameList(currentUser);// 加载游戏列表
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止网络请求
        cancelAllRequests();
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

}
