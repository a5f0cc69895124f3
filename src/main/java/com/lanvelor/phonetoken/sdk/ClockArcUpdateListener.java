/*
 * Drives ClockArc each frame: writes the icon position, sweep angle and rotation matrix into its
 * fields, invalidates it, then reports progress through callBack.
 */
package com.lanvelor.phonetoken.sdk;

import android.animation.ValueAnimator;

/**
 * Moves the marker and the arc icon along the circle, grows the stroked arc behind them and
 * reports the time elapsed in the round.
 */
class ClockArcUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ClockArc clockArc;

	ClockArcUpdateListener(ClockArc clockArc) {
		this.clockArc = clockArc;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// radius is set by the first onDraw; until then there is nothing to place.
		if (clockArc.radius > 0) {
			// The value runs over the screen width and is scaled to the view's width. For example,
			// half the screen width puts the marker at the middle of the view.
			float currentX = (Float) animation.getAnimatedValue() * clockArc.viewWidth
					/ clockArc.screenWidth;
			// offsetX feeds both the icon's height on the circle and, through asin, its angle;
			// outside plus or minus radius asin gives NaN.
			float offsetX = clockArc.computeIconX(currentX, clockArc.viewWidth);
			clockArc.iconX = currentX;
			clockArc.iconY = clockArc.computeIconY(offsetX, clockArc.radius);

			// Angle of the marker from the top of the circle, -30° at the left edge and 30° at the
			// right, so the arc sweeps from 0 to arcAngle.
			double angle = Math.asin(offsetX / clockArc.radius);
			// At offsetX 0 the angle is 0 and sweepAngle is half of arcAngle.
			clockArc.sweepAngle = (float) (clockArc.arcAngle / 2 + angle);

			// The arc icon is centred on the moving point and turned with the circle's tangent.
			clockArc.rotateMatrix.reset();
			// Translate first, then rotate about the icon point, so the icon turns in place.
			clockArc.rotateMatrix.postTranslate(clockArc.iconX - clockArc.arcWidth / 2f,
					clockArc.iconY - clockArc.arcHeight / 2f);
			clockArc.rotateMatrix.postRotate((float) Math.toDegrees(angle), clockArc.iconX,
					clockArc.iconY);
			// Redrawn only once radius is known; the countdown below is reported on every frame
			// either way.
			clockArc.invalidate();
		}

		// The play time counts on over repeats on newer platforms, so it is taken per round.
		clockArc.callBack.updateCountdown(animation.getCurrentPlayTime()
				% animation.getDuration());
	}
}
