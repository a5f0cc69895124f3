package com.lanvelor.platform.phonetoken.entrustnotifi;

/**
 * Answers of the request fetch: the raw response, the start (show loading) and a failure.
 */
public interface EntrustDialogView {
    void onRequestsLoaded(String response);
    void showLoadingDialog();
    void onRequestsFailed();
}
