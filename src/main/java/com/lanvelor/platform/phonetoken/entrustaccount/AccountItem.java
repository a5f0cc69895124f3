/*
 * Holds one entrusted game server of a touser; the list row's checkbox writes to checked.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

/**
 * One entrusted game server of a "touser". checked mirrors the row's checkbox. The request
 * identifies the item by game, server and role; server is also what the row shows.
 */
public class AccountItem {
	public String toUser;
	public String gameId;
	public String server;
	public String serverId;
	public String accountId;
	public String gameName;
	public boolean checked = false;

	/**
	 * The argument game goes to gameId and role goes to accountId, and server fills both server
	 * and serverId.
	 */
	public AccountItem(String toUser, String game, String server, String role, String gameName) {
		this.toUser = toUser;
		this.gameId = game;
		this.server = server;
		this.serverId = server;
		this.accountId = role;
		this.gameName = gameName;
	}
}
