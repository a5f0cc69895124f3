/*
 * Draws a 60-tick clock dial around a centre and two radii set by the caller. onDraw rebuilds the
 * full tick ring on every draw and overlays clockPath, which drawTick extends by one thicker
 * segment per call. startAnimation draws tick 0 and starts a ClockCountDownTimer built with this
 * view, 30 000 ms total and a 500 ms interval; stopAnimation cancels that timer and empties
 * clockPath. setCenter and setRadii must be called before anything shows, since with their default
 * zeros every tick collapses to a point.
 */
package com.lanvelor.platform.phonetoken;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * 钟表自定义控件 包括表盘刻数和两根指针
 */
public class ClockView extends View {
    private float centerX;// 圆心的X坐标
    private float centerY;// 圆心的Y坐标
    private float startX;// 刻度的起始X坐标
    private float startY;// 刻度的起始Y坐标
    private float endX;// 刻度的结束X坐标
    private float endY;// 刻度的结束Y坐标
    private float outerRadius;// 刻度起点所在的半径
    private float innerRadius;// 刻度终点所在的半径
    /**
     * Package-visible; startAnimation resets it to 0.
     */
    int tickIndex;// 刻度的下标，从0开始
    /**
     * PI/30 radians is 6 degrees, one sixtieth of a full turn.
     */
    private double angleStep;// 每个刻度所占的角度，以弧度为单位
    private Path tickPath;// 刻度路径
    private Paint tickPaint;// 刻度线的画笔
    private Paint handPaint;// 指针的画笔

    private Paint redPaint;// 红色画笔
    /**
     * 60 * 500 = 30 000 ms, which is 60 ticks at the 500 ms interval.
     */
    private long animDuration;// 动画总时间
    private long tickInterval;// 刻度刷新时间间隔
    /**
     * Collects the ticks drawn so far; only stopAnimation clears it.
     */
    Path clockPath;// 钟表路径
    /**
     * Set to null again by stopAnimation, which makes a second stop a no-op.
     */
    CountDownTimer animTimer;// 动画倒计时器
    EndAnimationListener endAnimationListener;// 结束动画监听器

    /**
     * 设置动画结束监听器
     */
    public void setEndAnimationListener(EndAnimationListener endAnimationListener) {
        this.endAnimationListener = endAnimationListener;
    }

    /**
     * 构造函数,先初始化值，画图时再根据不同的情况值
     */
    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.tickIndex = 0;
        // 每个刻度的角度，以弧度为单位
        this.angleStep = Math.PI / 30;
        // 总时间
        this.animDuration = 60 * 500;
        // 刷新时间间隔
        this.tickInterval = 500;
        // 刻度线画笔
        tickPaint = new Paint(Paint.DITHER_FLAG);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(1);
        tickPaint.setAntiAlias(true);
        tickPaint.setDither(true);

        // 指针的画笔
        handPaint = new Paint();
        handPaint.setColor(Color.WHITE);
        handPaint.setStyle(Paint.Style.STROKE);
        handPaint.setStrokeWidth(5);
        handPaint.setAntiAlias(true);
        handPaint.setDither(true);

        // 设置红色画笔
        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setStrokeWidth(5);
        redPaint.setAntiAlias(true);
        redPaint.setDither(true);

        // 初始化路径
        clockPath = new Path();
        tickPath = new Path();
    }

    /**
     * 设置圆心位置
     * 
     * @param centerX
     * @param centerY
     */
    public void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * 设置刻度的两个半径
     * 
     * @param outerRadius
     * @param innerRadius
     */
    public void setRadii(float outerRadius, float innerRadius) {
        this.outerRadius = outerRadius;
        this.innerRadius = innerRadius;
    }

    /**
     * Takes the offered sizes whatever the measure mode, so under wrap_content the view fills the
     * space its parent offers.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 画指定下标的刻度
     * 
     * @param tickNum
     *            刻度下标
     */
    private void drawTick(int tickNum) {
        // 该起点X坐标=圆心X坐标+最外层半径*cos(刻度下标*刻度之间的角度)，Y同理
        startX = (float) (centerX + outerRadius * Math.cos(Math.PI / 2
                - angleStep * tickNum));
        // The angle PI/2 - n*step starts at 12 o'clock, and y is subtracted because screen y grows
        // downward, so a larger index moves clockwise; e.g. n = 15 gives angle 0, the 3 o'clock
        // tick.
        startY = (float) (centerY - outerRadius * Math.sin(Math.PI / 2
                - angleStep * tickNum));
        // 该起点X坐标=圆心X坐标+内层半径*cos(刻度下标*刻度之间的角度)，Y同理
        endX = (float) (centerX + innerRadius * Math.cos(Math.PI / 2 - angleStep
                * tickNum));
        endY = (float) (centerY - innerRadius * Math.sin(Math.PI / 2 - angleStep
                * tickNum));
        // moveTo starts a separate contour for each tick, so consecutive ticks are not joined by a
        // line.
        clockPath.moveTo(startX, startY);
        clockPath.lineTo(endX, endY);
        // postInvalidate rather than invalidate, so this can also be called from a thread other
        // than the UI thread.
        postInvalidate();
    }

    /**
     * Builds a fresh path on each call so changes to the centre or radii take effect on the next
     * draw. The j <= 60 bound adds 61 segments, and the last one overlaps tick 0. The startX to
     * endY fields are reused as scratch and overwritten.
     */
    private Path buildTickPath() {
        Path tickLinePath = new Path();
        for (int j = 0; j <= 60; j++) {
            // 该起点X坐标=圆心X坐标+最外层半径*cos(刻度下标*刻度之间的角度)，Y同理
            startX = (float) (centerX + outerRadius * Math.cos(Math.PI / 2
                    - angleStep * j));
            startY = (float) (centerY - outerRadius * Math.sin(Math.PI / 2
                    - angleStep * j));
            // 该起点X坐标=圆心X坐标+内层半径*cos(刻度下标*刻度之间的角度)，Y同理
            endX = (float) (centerX + innerRadius * Math.cos(Math.PI / 2
                    - angleStep * j));
            endY = (float) (centerY - innerRadius * Math.sin(Math.PI / 2
                    - angleStep * j));
            tickLinePath.moveTo(startX, startY);
            tickLinePath.lineTo(endX, endY);
        }
        return tickLinePath;
    }

    /**
     * 画界面时根据钟表大小动态调整刻度路径
     * 
     * @param canvas
     *            画布
     */
    protected void onDraw(Canvas canvas) {
        // The 1 px tick ring is drawn first so the 5 px segments in clockPath sit on top of it.
        canvas.drawPath(buildTickPath(), tickPaint);
        canvas.drawPath(clockPath, handPaint);
    }

    public void stopAnimation() {
        if (animTimer != null) {
            animTimer.cancel();// 停止计时器
            // 清除钟表路径上的点，然后更新
            clockPath.reset();
            postInvalidate();
            animTimer = null;
        }
    }

    /**
     * 画出第一个刻度并启动倒计时
     * 
     * @param delay
     *            未使用
     */
    public void startAnimation(long delay) {
        // The delay argument is ignored; the first tick is drawn immediately.
        tickIndex = 0;
        drawTick(tickIndex);
        animTimer = new ClockCountDownTimer(this, animDuration, tickInterval).start();
    }
}
