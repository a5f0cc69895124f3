/*
 * Display actions a request list offers its adapter: list, empty state, toast, refresh stop and
 * loading indicator.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

public interface RequestListView {
	void showList();
	void showToast(String message);
	void showEmpty();
	void stopRefresh();
	void showLoading();
	void hideLoading();
}
