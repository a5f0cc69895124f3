/*
 * Receives a badge-count query's raw response, or notice that it failed.
 */
package com.lanvelor.platform.phonetoken.mainpage;

public interface QueryListener {

	public void onQueryResult(String response);

	public void onQueryFailed();
}
