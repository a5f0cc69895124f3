package com.lanvelor.platform.phonetoken.entrustnotifi;

/**
 * Screen-side hooks for a toast and for showing and dismissing a loading dialog.
 */
public interface EntrustDialogView {
    void showToast(String message);
    void showLoadingDialog();
    void dismissLoading();
}
