package com.lanvelor.phonetoken.sdk;

/**
 * Told by ClockArc when the view moves and by its animator listeners as the countdown runs.
 */
public interface ClockArcCallBack {
	/**
	 * The view's top changed, for example while the sliding drawer is dragged.
	 */
	public void scrollContent(int top);

	/**
	 * Called on every frame with the milliseconds elapsed in the current round.
	 */
	public void updateCountdown(long millisElapsed);

	/**
	 * Called when a round ends and the next one begins.
	 */
	public void refreshAccounts();
}
