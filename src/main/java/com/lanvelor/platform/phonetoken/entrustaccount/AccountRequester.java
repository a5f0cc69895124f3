/*
 * Contract for loading a user's entrusted accounts and for submitting a selected list of them,
 * each with its own callback.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import java.util.ArrayList;

public interface AccountRequester
{

    public abstract void queryEntrust(String user, String t, AccountsCallback accountscallback);

    public abstract void submitEntrust(String user, String t, ArrayList items, ReleaseCallback releasecallback);
}
