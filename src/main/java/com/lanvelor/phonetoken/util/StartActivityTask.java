/*
 * Starts an explicit intent for the target class, adding the action only when it is non-empty,
 * then finishes the context. The context must be an Activity, or the cast after startActivity
 * throws ClassCastException.
 */
package com.lanvelor.phonetoken.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

class StartActivityTask implements Runnable {
    private final Context context;
    private final Class targetClass;
    private final String action;

    StartActivityTask(Context context, Class targetClass, String action) {
        this.context = context;
        this.targetClass = targetClass;
        this.action = action;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(context, targetClass);
        if (action != null && !action.equals(""))
            intent.setAction(action);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
