package com.lanvelor.platform.phonetoken.entrustaccount;

/**
 * EntrustListFragment implements this and passes itself to EntrustAccountAdapter.
 */
public interface AccountListView
{

    public abstract void finishActivity();

    public abstract void hideProgress();

    public abstract void showList();

    public abstract void showNoticeFragment();

    public abstract void showProgress();

    public abstract void showToast(String s);
}
