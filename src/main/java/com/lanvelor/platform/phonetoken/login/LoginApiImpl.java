package com.lanvelor.platform.phonetoken.login;

import com.c.a.a_2;
import com.c.a.c.b.d;
import com.c.a.c.f;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.platform.phonetoken.TokenApplication;

public class LoginApiImpl implements LoginApi {


    @Override
    public void login(String username, String password, LoginCallback callback) {
        a_2 client = new a_2(15000);
        a_2.a.b();
        LoginRequestCallback callback2 = new LoginRequestCallback(this, callback, username);
        f params = new f();
        params.a("username", username);
        params.a("password", password);
        params.a("phoneModel", DeviceInfo.getPhoneModel());
        params.a("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        client.a(d.GET, EncodedConfig.loginUrl, params, callback2);
    }

    @Override
    public void fetchStatus(String token, ProtectInfoCallback callback) {
        TokenRequestCallback callback2 = new TokenRequestCallback(this, callback);
        a_2 client = new a_2();
        f params = new f();
        params.a("t", token);
        params.a("phoneModel", DeviceInfo.getPhoneModel());
        params.a("imei", DeviceInfo.getImei(TokenApplication.getContext()));
        client.a(d.GET, EncodedConfig.tokenLoginUrl, params, callback2);
    }

}
