package com.lanvelor.phonetoken.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.a.a.n;
import com.lanvelor.phonetoken.zxing.camera.CameraManager;
import com.lanvelor.platform.phonetoken.R;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

    /**
     * 屏幕密度
     */
    private static float density;

    /**
     * 结果图片的颜色
     */
    private final int resultColor;
    /**
     * 扫描轨迹
     */
    private final int laserColor;
    /**
     * 取景器外的颜色
     */
    private final int maskColor;

    private Paint paint;
    private Bitmap resultBitmap;
    /**
     * Arm length of each corner bracket, which is also the gap left at each end of the white edge
     * bars; e.g. density 2.0 gives 100 px.
     */
    private int cornerLength;
    /**
     * 扫描线绘制到的位置
     */
    private int scanLineY;
    /**
     * 取景框底部位置
     */
    private int scanBottom;
    /**
     * 扫描线位置是否已初始化
     */
    boolean initialized;
    /**
     * Filled by addPossibleResultPoint; onDraw only checks whether it is empty.
     */
    private Collection possibleResultPoints;
    private Collection lastPossibleResults;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化背景色相关
        density = context.getResources().getDisplayMetrics().density;
        cornerLength = (int) (50 * density);
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        laserColor = resources.getColor(R.color.viewfinder_laser);

        possibleResultPoints = new HashSet(5);

    }

    /**
     * 清除结果图片并重绘
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Adds without requesting a redraw, and the set ignores a point equal to one already held.
     */
    public void addPossibleResultPoint(n point) {
        possibleResultPoints.add(point);
    }

    public void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        // 取景框 (left, top, right, bottom)
        Rect frame = cameraManager.getFramingRect();
        // Nothing is drawn until the camera manager has a framing rectangle.
        if (frame == null) {
            return;
        }
        // Only the first non-null frame seeds the scan position, so later frame changes don't
        // reset it.
        if (!initialized) {
            initialized = true;
            scanLineY = frame.top;
            scanBottom = frame.bottom;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The shading switches from the mask colour to the result colour while a result bitmap is
        // shown.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four bands cover the areas above, left of, right of and below the frame; the +1 offsets
        // start shading one pixel past frame.right and frame.bottom.
        canvas.drawRect(0, 0, width, frame.top, paint);// 取景器外围
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // 取景器边角
            paint.setColor(Color.argb(255, 0xf1, 0x92, 0x49));
            // Two rectangles per corner, one cornerLength wide by 10 px high and one 10 px wide by
            // cornerLength high, make eight bars in all.
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength,
                    frame.top + 10, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top
                    + cornerLength, paint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right,
                    frame.top + 10, paint);
            canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top
                    + cornerLength, paint);
            canvas.drawRect(frame.left, frame.bottom - 10, frame.left
                    + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength,
                    frame.left + 10, frame.bottom, paint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom - 10,
                    frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 10, frame.bottom - cornerLength,
                    frame.right, frame.bottom, paint);
            // 取景器框
            paint.setColor(Color.WHITE);
            // The edge bars are 8 px thick, inset 2 px from the frame edge, and run between the
            // corner brackets.
            canvas.drawRect(frame.left + 2, frame.top + cornerLength, frame.left
                    + 10, frame.bottom - cornerLength, paint);
            canvas.drawRect(frame.right - 10, frame.top + cornerLength,
                    frame.right - 2, frame.bottom - cornerLength, paint);
            canvas.drawRect(frame.left + cornerLength, frame.top + 2,
                    frame.right - cornerLength, frame.top + 10, paint);
            canvas.drawRect(frame.left + cornerLength, frame.bottom - 10,
                    frame.right - cornerLength, frame.bottom - 2, paint);

            // 中间移动的一条扫描线
            scanLineY += 5;
            // Wraps to the top once the line reaches the bottom; e.g. with top 100 and bottom 400
            // it wraps after 60 passes.
            if (scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }
            Rect scanRect = new Rect();
            scanRect.left = frame.left;
            scanRect.right = frame.right;
            scanRect.top = scanLineY;
            scanRect.bottom = scanLineY + 18;
            // The drawable is fetched on every pass and stretched to the frame width and 18 px
            // height.
            canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(
                    R.drawable.scan_line)).getBitmap(), null, scanRect, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(16*density);
            // Alpha is set after setColor because setColor would reset it; 0x40 makes the text
            // about one-quarter opaque.
            paint.setAlpha(0x40);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.create("System", Typeface.BOLD));
            // The text is centred on the canvas width, with its baseline 30 dp below the frame.
            canvas.drawText(getResources().getString(R.string.qrText),
                    width / 2, frame.bottom + 30 * density, paint);

            if (possibleResultPoints.isEmpty()) {
                lastPossibleResults = null;
            }
            // The requested redraw covers only the frame rectangle, which is enough to move the
            // scan line.
            postInvalidateDelayed(10L, frame.left, frame.top,
                    frame.right, frame.bottom);
            return;
        }

    }

}
