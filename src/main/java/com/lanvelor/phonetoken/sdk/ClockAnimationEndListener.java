/*
 * Callback type for the end of ClockView's animation; it carries no arguments.
 */
package com.lanvelor.phonetoken.sdk;

/**
 * Told when ClockView's animation ends.
 */
public interface ClockAnimationEndListener {
	public void onAnimationEnd();
}
