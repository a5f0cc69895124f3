package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the Umeng update service, which can't be had here: it finds no update.
 */
public class UmengUpdateAgent {
    public static void update(Context context) {
        Log.d("UmengUpdateAgent", "update: no update service, nothing to offer");
    }
}
