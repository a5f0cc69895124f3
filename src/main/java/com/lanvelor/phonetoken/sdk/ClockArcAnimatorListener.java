/*
 * Only the repeat event matters; start, end and cancel are ignored, so a finished or cancelled
 * animator triggers no refresh.
 */
package com.lanvelor.phonetoken.sdk;

import android.animation.Animator;

/**
 * At the end of each round, which the repeating animator starts again at once, has the callback
 * refresh the code.
 */
class ClockArcAnimatorListener implements Animator.AnimatorListener {
	final ClockArc clockArc;

	ClockArcAnimatorListener(ClockArc clockArc) {
		this.clockArc = clockArc;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		// callBack is read at each repeat, so whichever callback ClockArc holds then is told.
		clockArc.callBack.refreshAccounts();
	}
}
