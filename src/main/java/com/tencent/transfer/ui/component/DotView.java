/*
 * Paints a vertical column of grey dots sized to the view's height and, while animated, steps a
 * highlight bitmap one dot per draw. onLayout sets dotCount, onDraw paints the dots and then the
 * highlight, and message 23 posted to a handler built with this view paces the frames.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * Draws a column of dots and, while the animation is on, moves a highlighted
 * dot down the column. This view handles its own animation internally.
 */
public class DotView extends View {
	private int dotColor = Color.GRAY;

	private int dotRadius = 3;
    
    /**
     * spacing between dots.
     */
    private int dotGap = 6; 
	
	private boolean animationOn = false;
	
	private int offset = 0;
	
	private int dotCount;
	
	/**
	 * dots in cycle is dot count+1. extra dot is blank delay before starting new cycle.
	 */
	int currentDot = 1;
    
    int fadeDelay = 400;
	
	final Handler handler = new DotViewHandler(this);

	public DotView(Context context) {
		super(context);
	}

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	  public void resetDot() {
	        currentDot = 1;
	    }

	/**
	 * A repeated call with the same value does nothing. Turning on posts message 23 after 200 ms;
	 * turning off drops every pending message, rewinds to dot 1 and redraws without the highlight.
	 */
	public void setAnimationOn(boolean on) {
		if (animationOn == on) {
			return;
		}
		
		animationOn = on;
		if (animationOn) {
			handler.sendEmptyMessageDelayed(23, 200);
		} else {
			handler.removeCallbacksAndMessages(null);
		    resetDot();
		    invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDots(canvas);
		if (animationOn) {
		    drawActiveDot(canvas);
		}
	}

	int top;

	int left;

	int right;

	int bottom;
	
	@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	    super.onLayout(changed, left, top, right, bottom);
	       this.left = left;
	        this.top = top;
	        this.right = right;
	        this.bottom = bottom;
			// Recomputed on every layout from the full height. For a height of 100 this gives (100
			// - 6) / (2 * 3 + 6) = 7 dots.
			dotCount = (bottom - top - dotGap) / (dotRadius * 2 + dotGap);
    }
	
	private void drawActiveDot(Canvas canvas) {
	    advanceDot();
	    if (currentDot <=  dotCount) {
	        // draw a dot
	        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
	                R.drawable.greendot);
	        int height = bitmap.getHeight();
	        int width = bitmap.getWidth();
	        int centerX = (right - left - width) / 2;
	        // Dot i is centred at y = 12i, and the bitmap is moved up by half its height so it
	        // sits centred on that dot.
	        int imageYFrame = currentDot * (dotRadius * 2 + dotGap) - height / 2;
	        canvas.drawBitmap(bitmap, centerX, imageYFrame, null);
	    }
	}
	
    /**
     * Steps currentDot forward and wraps it to 1 once it passes dotCount. Because it starts at 1,
     * the first frame after a reset shows dot 2. Reaching the last dot replaces any pending
     * message 23 with one delayed by fadeDelay.
     */
    private void advanceDot() {
        if (currentDot > dotCount) {
            resetDot();
        } else {
            currentDot++;
        }
        if (currentDot == dotCount) {
            handler.removeMessages(23);
            handler.sendEmptyMessageDelayed(23, fadeDelay);
        }
    }

	private void drawDots(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(dotColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		int centerX = (right - left) / 2;
		// Dots start at i = 1, so the first dot is centred 12 pixels from the top.
		for (int i = 1; i < dotCount + 1; i += 1) {
		    canvas.drawCircle(centerX, i * (dotRadius * 2 + dotGap), dotRadius, paint);
		}
	}
}
