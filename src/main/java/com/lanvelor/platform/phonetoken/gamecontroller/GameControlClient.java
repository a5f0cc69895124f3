/*
 * Sends game-control requests as GET calls with the account, phone model and IMEI. Each result is
 * delivered through a callback object that forwards to the view passed in.
 */
package com.lanvelor.platform.phonetoken.gamecontroller;

import com.toolkit.core.HttpClient;
import com.toolkit.core.http.request.HttpMethod;
import com.toolkit.core.http.RequestParams;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.platform.phonetoken.TokenApplication;

public class GameControlClient implements GameControlApi {
    @Override
    public void loadGameList(Credentials user, GameListView view) {
        // A new client is made for each request, so no per-client state is carried from one call
        // to the next.
        HttpClient httpClient = new HttpClient(10000);
        GameListCallback callback = new GameListCallback(this, view);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("t", user.getAccount());
        params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
        // Uses the application context, because no Activity is available in this class.
        params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        httpClient.send(HttpMethod.GET, EncodedConfig.gameListUrl, params, callback);
    }

    @Override
    public void switchGame(Credentials user, String gameKey, int onOff, int index, GameSwitchView view) {
        HttpClient httpClient = new HttpClient(10000);
        // Clears the static cache shared by every HttpClient, which the activity also clears in
        // onDestroy, so the switch request is not answered from a stored result.
        HttpClient.cache.clear();
        // The callback keeps onOff and index, so the response can be matched to the row it
        // changes; index -1 stands for all games.
        GameSwitchCallback callback = new GameSwitchCallback(this, view, onOff, index);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("t", user.getAccount());
        // switchAllGames passes the key "all" here, together with index -1.
        params.addQueryStringParameter("game", gameKey);
        params.addQueryStringParameter("plat", "web");
        params.addQueryStringParameter("on", String.valueOf(onOff));
        params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
        params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        httpClient.send(HttpMethod.GET, EncodedConfig.gameSwitchUrl, params, callback);
    }
}
