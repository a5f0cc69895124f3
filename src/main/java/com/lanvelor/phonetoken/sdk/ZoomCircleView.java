/*
 * Draws a translucent grey disc centred in the view whose radius pulses between a quarter and a
 * half of the shorter side. startZoom creates a repeating ValueAnimator that writes fraction and
 * redraws on each frame. stopZoom, also run on detach, cancels it and clears fraction. onDraw
 * draws only while an animator exists.
 */
package com.lanvelor.phonetoken.sdk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle in the middle of the view that grows and shrinks again and again between startZoom and
 * stopZoom. Nothing is drawn while it is stopped.
 */
public class ZoomCircleView extends View {

    private Paint paint;
    private ValueAnimator animator;
    /**
     * Animated value from 0 to 1 and back, written by the update listener and read in onDraw.
     */
    private float fraction;

    public ZoomCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(64, 128, 128, 128));
    }

    /**
     * Starts the zoom; duration is the time of one grow (and of one shrink) in ms.
     */
    public void startZoom(long duration) {
        // Cancels any running animator first, so calling startZoom twice never leaves two
        // animators updating fraction.
        stopZoom();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE with INFINITE repeats goes 0 to 1 and then 1 to 0, so one full pulse takes twice
        // the duration.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopZoom() {
        // Nulling animator is what makes onDraw skip drawing, so the invalidate below clears the
        // circle.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        fraction = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator, which would otherwise keep invalidating a view that is no
        // longer shown.
        stopZoom();
        super.onDetachedFromWindow();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null)
            return;
        // the radius runs from a quarter to a half of the shorter side
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // Example: a 200 x 300 view gives maxRadius 100, so the radius goes from 50 at fraction 0
        // to 100 at fraction 1.
        float radius = maxRadius * (0.5f + 0.5f * fraction);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
