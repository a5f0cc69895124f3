package com.lanvelor.platform.phonetoken.gamecontroller;

import com.c.a.a_2;
import com.c.a.c.b.d;
import com.c.a.c.f;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.platform.phonetoken.TokenApplication;

/**
 * Both requests are sent as GET with the account, phone model and IMEI. Replies go to a callback
 * that holds the view.
 */
public class GameControlClient implements GameControlApi {
    @Override
    public void loadGameList(Credentials user, GameListView view) {
        a_2 httpClient = new a_2(10000);
        GameListCallback callback = new GameListCallback(this, view);
        f params = new f();
        params.a("t", user.getAccount());
        params.a("phoneModel", DeviceInfo.getPhoneModel());
        params.a("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        httpClient.a(d.GET, EncodedConfig.gameListUrl, params, callback);
    }

    @Override
    public void switchGame(Credentials user, String gameKey, int onOff, int index, GameSwitchView view) {
        a_2 httpClient = new a_2(10000);
        a_2.a.b();
        // onOff and index travel in the callback so the reply can be applied to its row; -1 marks
        // the all-games request.
        GameSwitchCallback callback = new GameSwitchCallback(this, view, onOff, index);
        f params = new f();
        params.a("t", user.getAccount());
        params.a("game", gameKey);
        params.a("plat", "web");
        // Sent as "0" or "1".
        params.a("on", String.valueOf(onOff));
        params.a("phoneModel", DeviceInfo.getPhoneModel());
        params.a("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        httpClient.a(d.GET, EncodedConfig.gameSwitchUrl, params, callback);
    }
}
