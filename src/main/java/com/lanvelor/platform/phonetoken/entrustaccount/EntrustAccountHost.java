/*
 * What the list fragment asks of its activity: show a count, toggle selection mode, or show the
 * empty notice.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

public interface EntrustAccountHost
{

    public abstract void setCount(int count);

    public abstract void setMode(boolean selectionMode);

    public abstract void showNoticeFragment();
}
