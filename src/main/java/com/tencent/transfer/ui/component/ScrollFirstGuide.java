/*
 * Paged horizontal guide built on BaseScrollView. Measure and layout give every child the view's
 * full width and height. Layout also sets scroll bounds that allow one sixteenth of the width
 * beyond either end. A fling with flingDirection 1 that lands near the end snaps to maxScroll and
 * calls onReachEnd.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.wscl.common.PLog;

/**
 * View where clients can navigate through scrolling.
 */
public class ScrollFirstGuide extends BaseScrollView{

	public static final String TAG = ScrollFirstGuide.class.getSimpleName();
	
	public ScrollFirstGuide(Context context) {
		this(context, null);
	}
	
    public ScrollFirstGuide(Context context, AttributeSet attrs) {
    	super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasuredSpec, int heightMeasuredSpec) {
		// Before the first layout the sizes come from the measure specs; onLayout replaces these
		// params with the real size whenever the bounds change.
		if (contentParams == null) {
			contentParams = new LinearLayout.LayoutParams(View.MeasureSpec.getSize(widthMeasuredSpec), View.MeasureSpec.getSize(heightMeasuredSpec));
		}
		
		final int childCount = getChildCount();
		
		//The layout parameter of layer
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			
			childView.setLayoutParams(contentParams);
		}
		
		super.onMeasure(widthMeasuredSpec, heightMeasuredSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) { 
		if ((maxScroll == 0) || (changed)) {
			//Set up the scroll range boundaries
			pageSize = getWidth() >> 4;
	        maxScroll = (getWidth() * (getChildCount() -1) + pageSize);
	        minScroll = - pageSize;
		}
        
        int childCount = getChildCount();
       
        if (contentParams == null || changed) {
			contentParams = new LinearLayout.LayoutParams(getWidth(), getHeight());
		}
        
        //The layout parameter of layer
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.setLayoutParams(contentParams);
        }
        
        super.onLayout(changed, l, t, r, b);        
    }

	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean rtn = super.onFling(e1, e2, velocityX, velocityY);
		
		if (foldListener != null) {
			if (flingDirection == 1) {
				// With maxScroll 990 and pageSize 30 the threshold is 990 - 7 = 983, because
				// integer division drops the remainder.
				if (scrollPosition > maxScroll - (pageSize/4)) {
					scrollPosition = maxScroll;
					scrollTo(scrollPosition, 0);
					foldListener.onReachEnd();
				}
			}
		}
		
		return rtn;
	}


	/**
     * Moves the scroll position forward by one page width.
     */
    public void clampScrollPosition() {
    	PLog.i(TAG, "scrollToNextPage");
		// Adds one full width without checking maxScroll; for example, 480 becomes 960 for a view
		// 480 px wide.
		scrollPosition += getWidth();
		scrollTo(scrollPosition, 0);
    }
    
    
}
