package com.lanvelor.platform.phonetoken.mainpage;

import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.platform.phonetoken.TokenApplication;

public class HttpTokenRequester implements TokenRequester {

	@Override
	public void requestCheck(Credentials token, CheckListener listener) {
		com.c.a.a_2 http = new com.c.a.a_2();
		CheckStatusCallback requestCallback = new CheckStatusCallback(this, listener, token);
		com.c.a.c.f params = new com.c.a.c.f();
		params.a("t", token.getAccount());
		params.a("phoneModel", DeviceInfo.getPhoneModel());
		params.a("imei", DeviceInfo.getImei(TokenApplication.getContext()));
		http.a(com.c.a.c.b.d.GET, EncodedConfig.encodedValue11, params, requestCallback);
	}

	@Override
	public void requestUnbind(Credentials account, UnbindListener listener) {
		com.c.a.a_2 http = new com.c.a.a_2();
		UnbindCallback requestCallback = new UnbindCallback(this, listener, account);
		com.c.a.c.f params = new com.c.a.c.f();
		params.a("t", account.getAccount());
		params.a("phoneModel", DeviceInfo.getPhoneModel());
		params.a("imei", DeviceInfo.getImei(TokenApplication.getContext()));
		http.a(com.c.a.c.b.d.GET, EncodedConfig.encodedValue10, params, requestCallback);
	}

	@Override
	public void requestQuery(Credentials account, QueryListener listener) {
		com.c.a.a_2 http = new com.c.a.a_2();
		com.c.a.a_2.a.b();
		QueryCallback callback = new QueryCallback(this, listener);
		com.c.a.c.f params = new com.c.a.c.f();// 参数
		params.a("user", account.getPassword());
		params.a("t", account.getAccount());
		http.a(com.c.a.c.b.d.GET, EncodedConfig.encodedValue05, params, callback);
	}
}
