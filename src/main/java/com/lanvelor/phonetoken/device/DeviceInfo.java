/*
 * Static queries of device and connection state: model, telephony id, SIM and network readiness,
 * and clock readings. Every method reads the system afresh and caches nothing, and the Context
 * ones use it only to fetch system services.
 */
package com.lanvelor.phonetoken.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The device id, or "" where the system refuses it.
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = manager.getDeviceId();
            // getDeviceId gives null where there is no id, for example without phone hardware, so
            // callers always get a string.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active; a network that exists but is not
        // connected also counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isSimCardReady(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Local time in seconds.
     */
    public static long getLocalTime() {
        // Integer division drops the fraction: 1999 ms gives 1 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Local time in seconds; adding the stored server offset gives the server's time.
     */
    public static long getCurrentSeconds() {
        return getLocalTime();
    }

    /**
     * Local time in milliseconds.
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
