/*
 * Lets the account-loading flow drive a screen's loading, list, empty, failed and toast states.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

public interface AccountListView
{

    public abstract void showLoadFailed();

    public abstract void hideLoading();

    public abstract void showList();

    public abstract void showEmpty();

    public abstract void showLoading();

    public abstract void showToast(String s);
}
