/*
 * Draws a filled circle in a colour chosen by the caller, with the first character of a name
 * centred on it in white. The radius and text size come from styled XML attributes, with dimension
 * resources as fallbacks. setName has to run before the first draw, because onDraw passes initial
 * straight to drawText.
 */
package com.lanvelor.platform.phonetoken;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// 用来显示用户名首字的

public class FirstNameCircleView extends View {
    private int circleRadius;
    private int textSize;
    private String initial;
    private int circleColor;

    public FirstNameCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FirstNameCircleView);
        circleRadius = typedArray.getDimensionPixelSize(
                R.styleable.FirstNameCircleView_circleRadius,
                getResources().getDimensionPixelSize(R.dimen.LoginDialogCircleRadius));
        textSize = typedArray.getDimensionPixelSize(
                R.styleable.FirstNameCircleView_textSize,
                getResources().getDimensionPixelSize(R.dimen.LoginDialogTextSize));
        typedArray.recycle();
    }

    /**
     * charAt(0) throws on an empty name, and only the first UTF-16 unit is kept, so a character
     * that needs a surrogate pair would be split.
     */
    public void setName(String name, int color) {
        this.initial = String.valueOf(name.charAt(0));
        this.circleColor = color;
        this.postInvalidate();
    }

    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(circleColor);
        paint.setAntiAlias(true);// 抗锯齿
        // The circle is centred on the view's full size, ignoring padding.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(8);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the glyph vertically, with ascent negative: baseline = h/2 - descent + (descent
        // - ascent)/2. For example, h 100, ascent -30 and descent 8 give 42 + 19 = 61.
        float startY = getHeight() / 2 - fontMetrics.descent;
        float endY = startY + (fontMetrics.descent - fontMetrics.ascent) / 2;
        canvas.drawText(initial, getWidth() / 2, endY, paint);
        super.onDraw(canvas);
    }
}
