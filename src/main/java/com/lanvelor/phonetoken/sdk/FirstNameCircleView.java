/*
 * Draws the first character of a name centred inside a stroked circle, using one Paint set up
 * twice per frame: first for a 3 px ring, then for filled, centred text. Radius and text size come
 * from XML attributes, with dimension-resource fallbacks. The colours and the letter come from
 * setNameAndColors.
 */
package com.lanvelor.phonetoken.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanvelor.platform.phonetoken.R;

public class FirstNameCircleView extends View {

    private String initial;
    private int circleColor;
    private int textColor;
    private int circleRadius;
    private int textSize;

    private Paint paint;

    public FirstNameCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FirstNameCircleView);
        // default values come from dimension resources
        circleRadius = a.getDimensionPixelSize(R.styleable.FirstNameCircleView_circleRadius, context.getResources().getDimensionPixelSize(2131099756));
        textSize = a.getDimensionPixelSize(R.styleable.FirstNameCircleView_textSize, context.getResources().getDimensionPixelSize(2131099757));

        paint = new Paint();
        a.recycle();
    }

    public void setNameAndColors(String name, int circle, int text) {
        // The name must be non-empty, and initial stays null until this is called. postInvalidate
        // lets this run off the UI thread.
        initial = String.valueOf(name.charAt(0));
        circleColor = circle;
        textColor = text;
        postInvalidate();
    }

    protected void onDraw(Canvas canvas) {
        //draw circle
        paint.setColor(circleColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, paint);

        //draw text
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(0.8f);
        paint.setStyle(Paint.Style.FILL);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Puts the text's vertical middle at the view centre. With ascent -30, descent 8 and
        // height 100, the baseline is 50 - 8 + 19 = 61, so the glyphs span 31 to 69.
        float baseLine =getHeight()/2-fm.descent+(fm.descent-fm.ascent)/2;
        canvas.drawText(initial, getWidth() / 2, baseLine, paint);
        super.onDraw(canvas);
    }
}
