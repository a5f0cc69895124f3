/*
 * Takes whatever size its measure specs give and draws sixty tick marks on a ring between
 * innerRadius and outerRadius around (centerX, centerY). It then strokes dialPath with the white
 * hand paint. The tick path is rebuilt on every draw, and outerX, outerY, innerX and innerY keep
 * the last tick's end points afterwards.
 */
package com.lanvelor.phonetoken.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ClockView extends View {

	/**
	 * 中心点X坐标
	 */
	private float centerX;
	/**
	 * 中心点Y坐标
	 */
	private float centerY;
	/**
	 * 外半径
	 */
	private float outerRadius;
	/**
	 * 内半径
	 */
	private float innerRadius;

	/**
	 * 刻度外端X坐标
	 */
	private float outerX;
	/**
	 * 刻度外端Y坐标
	 */
	private float outerY;

	/**
	 * 刻度内端X坐标
	 */
	private float innerX;

	/**
	 * 刻度内端Y坐标
	 */
	private float innerY;

	/**
	 * 画笔,用来画刻度
	 */
	private Paint tickPaint;
	private Paint handPaint;
	private Paint redHandPaint;

	private int currentTick = 0;
	private Path dialPath;
	private Path tickPath;

	private ClockAnimationEndListener endAnimationListener;
	/**
	 * 每个刻度的角度
	 */
	private double tickAngle = Math.PI / 30;
	private long totalDuration = 30000;
	private long tickDuration = 500;

	public void setEndAnimationListener(ClockAnimationEndListener listener) {
		this.endAnimationListener = listener;
	}

	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);

		tickPaint = new Paint(Paint.DITHER_FLAG);
		tickPaint.setColor(Color.WHITE);
		tickPaint.setStyle(Paint.Style.STROKE);
		tickPaint.setStrokeWidth(1);
		tickPaint.setAntiAlias(true);
		tickPaint.setDither(true);

		handPaint = new Paint();
		handPaint.setColor(Color.WHITE);
		handPaint.setStyle(Paint.Style.STROKE);
		handPaint.setStrokeWidth(5);
		handPaint.setAntiAlias(true);
		handPaint.setDither(true);

		redHandPaint = new Paint();
		redHandPaint.setColor(Color.RED);
		redHandPaint.setStyle(Paint.Style.STROKE);
		redHandPaint.setStrokeWidth(5);
		redHandPaint.setAntiAlias(true);
		redHandPaint.setDither(true);

		dialPath = new Path();
		tickPath = new Path();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The sizes come straight from the specs, whatever their mode.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * 构造刻度对象
	 * 
	 * @return 刻度path
	 */
	private Path buildTickPath() {
		// This local path shadows the tickPath field, which onDraw never uses.
		Path tickPath = new Path();
		// The loop runs 61 times: i = 60 lands on the same top position as i = 0, so that tick is
		// drawn twice.
		for (int i = 0; i <= 60; i++) {
			// The angle π/2 - i * 6° runs clockwise from twelve o'clock because y is subtracted.
			// At i = 15 the tick lies flat on the right, from (centerX + outerRadius, centerY) to
			// (centerX + innerRadius, centerY).
			outerX = (float) (centerX + outerRadius
					* Math.cos(Math.PI / 2 - i * tickAngle));
			outerY = (float) (centerY - outerRadius
					* Math.sin(Math.PI / 2 - i * tickAngle));

			innerX = (float) (centerX + innerRadius
					* Math.cos(Math.PI / 2 - i * tickAngle));
			innerY = (float) (centerY - innerRadius
					* Math.sin(Math.PI / 2 - i * tickAngle));

			tickPath.moveTo(outerX, outerY);
			tickPath.lineTo(innerX, innerY);
		}
		return tickPath;
	}

	protected void onDraw(Canvas canvas) {

		canvas.drawPath(buildTickPath(), tickPaint);
		canvas.drawPath(dialPath, handPaint);
	}
}
