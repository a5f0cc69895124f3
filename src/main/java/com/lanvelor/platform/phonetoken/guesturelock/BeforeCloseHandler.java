/*
 * Relays every message this handler receives to the close-screen activity's lock presenter, which
 * decides what each message means.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.os.Handler;
import android.os.Message;

class BeforeCloseHandler extends Handler{
	final GuestureLockBeforeCloseActivity activity;
	BeforeCloseHandler(GuestureLockBeforeCloseActivity activity){
		this.activity = activity;
	}
	public void handleMessage(Message msg) {
		activity.lockManager.onMessage(msg);
	}

}
