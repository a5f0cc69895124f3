/*
 * Reads the app's own version name from the package manager, answering "" instead of throwing.
 */
package com.lanvelor.phonetoken.crypto;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersion {
    /**
     * The versionName of this app, or "" when the package manager does not know it.
     */
    static public String getVersion(Context context) {
        try {
            // Flags 0 ask for no extra package details; versionName can still be null when the
            // package declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
