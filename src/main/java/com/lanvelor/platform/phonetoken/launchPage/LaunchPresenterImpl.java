/*
 * Drives the splash screen. start sends a server version request and, without waiting for the
 * reply, picks the next screen from local settings, always with a delay of 2000. The reply arrives
 * later through onResponse or onFailure, which only update the server time, time offset and latest
 * version held in TokenApplication. The version check comes first, so after a version change the
 * guide is shown even when activation is needed.
 */
package com.lanvelor.platform.phonetoken.launchPage;

import com.lanvelor.phonetoken.crypto.AppVersion;
import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.platform.phonetoken.TokenApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchPresenterImpl implements LaunchPresenter, LaunchResultListener{

    private LaunchView view;
    private LaunchSettings settings;
    private long startTime;

    public LaunchPresenterImpl(LaunchView view) {
        this.view = view;
        this.settings = new LaunchSettingsImpl();
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onResponse(String response)
    {
        try
        {
            JSONObject json = new JSONObject(response);
            // getBoolean throws JSONException when status is missing, so such a reply ends in the
            // catch below and leaves the time offset untouched.
            boolean success = json.getBoolean("status");
            if (success) {
                // The server time is stored first because the offset is computed from the stored
                // value; for example, server 1000 and local 400 give an offset of 600.
                TokenApplication.setLastCheckTime(json.getLong("time"));
                // offset between the server time and the local time
                TokenApplication.setTimeOffset(TokenApplication.getLastCheckTime() - DeviceInfo.getLocalTime());
                // The app entry is read as text and parsed again, so its fields are reached
                // through a second object.
                JSONObject subJson = new JSONObject(json.getString("app"));
                TokenApplication.setLatestVersion(subJson.getString("version"));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure()
    {
        // An offset of 0 makes server time equal to local time.
        TokenApplication.setTimeOffset(0);
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();

        view.showMessage("Version " + AppVersion.getVersion(TokenApplication.getContext()));
        settings.fetchVersion(this);

        // Read once before the branches, since each call opens the account database.
        boolean needsActivation = settings.needsActivation();

        // A missing or different stored version wins over every other check and sends the user to
        // the guide.
        if (settings.isVersionChanged()) {
            view.openGuidePage(2000);
        } else if (!needsActivation) {
            if (settings.isLockEnabled()) {

                if (settings.hasGestureLock()) {
                    view.openGestureLock(2000);
                } else {
                    view.openMainPage(2000, "Login_Without_GuestureLock");
                }

            } else {
                view.openMainPage(2000, "Login_Without_openLock");
            }
        } else {
            view.openLoginPage(2000, "Login_For_Activate");
        }
    }
}
