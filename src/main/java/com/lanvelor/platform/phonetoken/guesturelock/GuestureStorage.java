/*
 * Storage contract for gesture lock data. Named stores hold boolean flags, string values and cell
 * patterns under keys, while the wrong-attempt count has its own getter and setter that take no
 * store or key.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.content.Context;

import java.util.List;

// 数据存储接口
public interface GuestureStorage{
	boolean getFlag(Context context, String store, String key);
	
	String getStoredValue(Context context, String store, String key);
	
	int getWrongCount(Context context);
	
	void saveCellPattern(Context context, String store, String key, List pattern);

	void saveFlag(Context context, String store, String key, boolean value);

	void updateFlag(Context context, String store, String key, boolean value);
	
	void removeValue(Context context, String store, String key);
	
	void saveCount(Context context, int count);
	
	void clear();
}
