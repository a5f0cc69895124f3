/*
 * Draws a 3x3 grid of circles sized from the view's width, either as outlines only (status 1) or
 * with the cells of a pattern list also filled in (status 2). Callers hand over the pattern with
 * setCellPattern and choose the mode with setDrawStatus. onDraw recomputes the geometry on every
 * pass before drawing, so size changes are picked up. The list must be set before a status-2 draw,
 * because drawCells walks it.
 */
package com.lanvelor.phonetoken.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanvelor.phonetoken.sdk.LockPatternView.Cell;

import java.util.List;

public class MinGuesturePicture extends View{

	private float[] mColumnX;
    private float[] mRowY;
    private List mTakenCell;
    
    
    /**
     * Radius is a tenth of the width using integer division. A width of 105 gives radius 10, and
     * centres at 10, 50 and 90 make the circles span 0-20, 40-60 and 80-100.
     */
    private float mCircleRadius;
    

    
    private int mViewWidth;
    private int mStatus = 1; //1 显示格子  2 显示已选格子
       
    //画笔
    private Paint mPaint = new Paint(Paint.DITHER_FLAG);
    
    
    private Paint mPaintSelectedPoint;
    
    public MinGuesturePicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		//设置画笔
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		
		mPaintSelectedPoint = new Paint(Paint.DITHER_FLAG);
		mPaintSelectedPoint.setColor(Color.argb(180, 255, 97, 0));
		mPaintSelectedPoint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaintSelectedPoint.setStrokeWidth(2);
		mPaintSelectedPoint.setAntiAlias(true);
		mPaintSelectedPoint.setDither(true);
	}
       
    public void setCellPattern(List list){
		mTakenCell = list;
    }
    
 
  //根据控件宽度计算圆的半径和位置
    private void computeCircles() {

    	//获取宽度
    	mViewWidth = this.getWidth();
    	//半径
    	mCircleRadius = mViewWidth/10;
    	//x,y方向的 数组
    	mColumnX = new float[]{mCircleRadius, mCircleRadius*5, mCircleRadius*9};
    	// Rows reuse the width-based positions, so the grid is square and the view's height is
    	// never consulted.
    	mRowY = new float[]{mCircleRadius, mCircleRadius*5, mCircleRadius*9};


    }



	 
    public void drawCells(Canvas canvas) {
		drawPoints(canvas);

		//绘制已选格子
		for(int h=0; h<mTakenCell.size(); h++){
			// Raw list elements are cast to Cell. Row and column index the three-entry position
			// arrays, so each must be 0 to 2.
			int row = ((Cell)mTakenCell.get(h)).getRow();
			int column = ((Cell)mTakenCell.get(h)).getColumn();
			canvas.drawCircle(mColumnX[column], mRowY[row], mCircleRadius, mPaintSelectedPoint);	
		}
    }
  
    /**
     * 绘制所有格子
     * @param canvas
     */
    public void drawPoints(Canvas canvas) {
		
        //画可选中部位//
		for (int column = 0; column < 3; column++) {
			for (int row = 0; row < 3; row++) {
				canvas.drawCircle(mColumnX[column], mRowY[row], mCircleRadius, mPaint);
			}
		}
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		computeCircles();
		if(mStatus == 1){
			//绘制普通格子（未选中）
			drawPoints(canvas);
		}
		else if(mStatus == 2){
			//绘制以选格子
			drawCells(canvas);
		}
	}
	
	/**
	 * 改变格子状态
	 * @param status
	 */
    public void setDrawStatus(int status) {
		// Only stores the mode and triggers no redraw here, so the change appears on the next
		// onDraw.
		mStatus = status;
	}
    
}
