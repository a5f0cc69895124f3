/*
 * One entrust request parsed from the server list; confirm values 0, 1 and 2 each pick a status
 * text.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

public class EntrustRequest {
	public String requestId;
	public String requestUser;
	public String bindUser;
	public String message;
	public String time;
	public int confirm;
}
