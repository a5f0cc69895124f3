/*
 * Draws a white disc whose radius equals the view width, so only its top shows as a shallow dome.
 * On top of it go a coloured stroke arc along that dome, a marker bitmap, an arc bitmap placed by
 * rotateMatrix, and an up or down marker image. startAnimation runs a repeating ValueAnimator and
 * hands this view to its listeners. onDraw reads iconX, iconY, sweepAngle and rotateMatrix, which
 * this class never changes after construction, so the drawn positions follow whatever updates
 * those package-visible fields.
 */
package com.lanvelor.phonetoken.sdk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class ClockArc extends View {
	int arcWidth;
	int arcHeight;
	private int markerWidth;
	private int markerHeight;
	int screenWidth;
	private int screenHeight;
	int viewWidth;
	private int viewHeight;
	float radius;
	private float startAngle;
	float sweepAngle = 0;
	float arcAngle;
	float iconX;
	float iconY;
	private int strokeWidth = 3;
	boolean restartPending = false;
	float sweepLimit = 35f;
	ValueAnimator animator;
	private RectF arcBounds = new RectF();

	private Drawable markerDrawable;
	private Drawable arcDrawable;
	private Drawable markUpDrawable;
	private Drawable markDownDrawable;
	private Paint fillPaint;
	private Paint arcPaint;
	private Paint markerPaint;
	private Paint moveIconPaint;
	Matrix rotateMatrix;
	long animationTime;
	private Bitmap markerBitmap;
	Bitmap arcBitmap;
	Bitmap rotatedArcBitmap;
	private boolean markUp = true;
	private Paint markUpPaint;
	private Bitmap markUpBitmap;
	private Bitmap markDownBitmap;
	float startOffset;
	ClockArcCallBack callBack;
	private int lastTop;

	public void setMarkUp(boolean markUp) {
		this.markUp = markUp;
	}

	public void setClockArcCallBack(ClockArcCallBack callBack) {
		this.callBack = callBack;
	}

	public ClockArc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources(context);
	}

	public ClockArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	public ClockArc(Context context) {
		super(context);
		initResources(context);
	}

	private void initResources(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		rotateMatrix = new Matrix();
		Resources resources = getResources();

		int strokeColor = resources.getColor(2131296327);
		markerDrawable = resources.getDrawable(2130837750);
		arcDrawable = resources.getDrawable(2130837727);
		markUpDrawable = resources.getDrawable(2130837658);
		markDownDrawable = resources.getDrawable(2130837656);
		// The compound assignment truncates to int: the 3 dp stroke becomes 9 px at density 3.0
		// but 4 px at density 1.5.
		strokeWidth *= dm.density;

		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setStrokeWidth(strokeWidth);

		arcPaint = new Paint();
		arcPaint.setColor(strokeColor);
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Style.STROKE);
		arcPaint.setStrokeWidth(strokeWidth);

		markerPaint = new Paint();
		moveIconPaint = new Paint();
		markUpPaint = new Paint();
		WindowManager wm = (WindowManager) this.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();
		screenWidth = wm.getDefaultDisplay().getWidth();
		markerWidth = markerDrawable.getIntrinsicWidth();
		markerHeight = markerDrawable.getIntrinsicHeight();
		arcWidth = arcDrawable.getIntrinsicWidth();
		arcHeight = arcDrawable.getIntrinsicHeight();
		// toBitmap casts, so each of these drawables must be a BitmapDrawable.
		markerBitmap = toBitmap(markerDrawable);
		arcBitmap = toBitmap(arcDrawable);
		markUpBitmap = toBitmap(markUpDrawable);
		markDownBitmap = toBitmap(markDownDrawable);
		rotatedArcBitmap = Bitmap.createBitmap(arcBitmap, 0, 0, arcWidth,
				arcHeight);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		viewHeight = getHeight();

		radius = 1f * viewWidth;
		// The bounds form a square of side 2 * radius, centred horizontally and matching the
		// circle drawn below. For viewWidth 400 they run from x -200 to 600.
		arcBounds.left = -(radius - viewWidth / 2);
		arcBounds.top = (float) (markerHeight / 2 + strokeWidth + arcHeight
				/ Math.sin(Math.toRadians(60)));
		arcBounds.right = (viewWidth + (radius - viewWidth / 2));
		arcBounds.bottom = (float) (markerHeight / 2 + 1f * viewWidth + strokeWidth
				+ arcHeight / Math.sin(Math.toRadians(60)) + radius);
		// For even widths, half the width over the radius is 0.5, so arcAngle is 60 degrees and
		// startAngle is 240 degrees. The arc then starts where the circle meets x 0 and reaches x
		// viewWidth when sweepAngle equals arcAngle.
		arcAngle = (float) (Math.asin(viewWidth / 2 / radius) * 2);
		startAngle = (float) ((Math.PI - arcAngle) / 2 + Math.PI);

		canvas.drawCircle(viewWidth / 2, (float) (markerHeight / 2 + 1f
				* viewWidth + strokeWidth + arcHeight
				/ Math.sin(Math.toRadians(60))), radius, fillPaint);

		// The marker is centred on (iconX, iconY), shifted down by the same stroke plus arcHeight
		// / sin 60° offset used for the circle's top.
		canvas.drawBitmap(
				markerBitmap,
				(float) Math.floor(iconX - markerWidth / 2),
				(float) (Math.floor(iconY - markerHeight / 2) + strokeWidth + arcHeight
						/ Math.sin(Math.toRadians(60))), markerPaint);

		canvas.drawBitmap(rotatedArcBitmap, rotateMatrix, moveIconPaint);

		canvas.drawArc(arcBounds, (float) Math.toDegrees(startAngle),
				(float) Math.toDegrees(sweepAngle), false, arcPaint);

		if (markUp) {
			canvas.drawBitmap(markUpBitmap, viewWidth / 2 - markUpBitmap.getWidth()
					/ 2, viewHeight / 2f + arcHeight - markerHeight, markUpPaint);
		} else {
			canvas.drawBitmap(markDownBitmap, viewWidth / 2 - markDownBitmap.getWidth()
					/ 2, viewHeight / 2f + arcHeight - markerHeight, markUpPaint);
		}

		// lastTop is refreshed only in onMeasure, so callBack must be set before the view is drawn
		// at a top that has moved since its last measure.
		if (getTop() != lastTop) {
			callBack.scrollContent(getTop());
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		lastTop = getTop();

	}

	float computeIconY(float atX, float radius) {
		// atX is measured from the circle's centre column. The result is the depth of the circle's
		// top edge there plus half the marker height: radius 400 and atX 100 give about 12.7 +
		// markerHeight / 2. If |atX| exceeds the radius, the result is NaN.
		return radius - Math.abs((float) Math.sqrt(radius * radius - atX * atX))
				+ markerHeight / 2;
	}

	float computeIconX(float currentX, int width) {
		// Converts an x measured from the left edge to one measured from the centre; 100 in a
		// 400-wide view becomes -100.
		return currentX - width / 2;
	}

	public void startAnimation(long animationTime, long playTime) {
		// Each round moves the value from 0 to screenWidth over animationTime and repeats until
		// cancelled.
		animator = ValueAnimator.ofFloat(0, screenWidth);
		animator.addUpdateListener(new ClockArcUpdateListener(this));
		animator.setDuration(animationTime);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addListener(new ClockArcAnimatorListener(this));
		animator.start();
		// This is set after start so the first round begins playTime milliseconds in.
		animator.setCurrentPlayTime(playTime);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The repeating animator holds this view, so it stops when the view goes.
		if (animator != null) {
			animator.cancel();
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap();
	}

	/**
	 * The existing animator restarts with its original duration, playTime milliseconds into the
	 * round. Before startAnimation this does nothing.
	 */
	public void restartAnimation(long playTime) {
		restartPending = false;
		if (animator != null) {
			animator.cancel();
			animator.start();
			animator.setCurrentPlayTime(playTime);
		}
	}

	public void setMoveIconVisible(boolean visible) {
		if (visible) {
			// Only the paint's alpha affects the bitmap here: black draws the rotated arc bitmap
			// fully opaque, while transparent hides it without touching rotateMatrix.
			moveIconPaint.setColor(Color.BLACK);
		} else {
			moveIconPaint.setColor(Color.TRANSPARENT);
		}
	}

}
