/*
 * Runnable that scrolls a BaseScrollView by distance over 300 ms, re-posting itself every 30 ms.
 * Each run first removes its pending copy, so only one stays queued. Once the elapsed time passes
 * 300 ms, it adds distance to scrollPosition, reports the 1-based page and snaps there. If
 * hasScrolled is set first, it stops without adding the distance.
 */
package com.tencent.transfer.ui.component;

import android.view.animation.Interpolator;

class ScrollAnimator implements Runnable {
    final BaseScrollView scrollView;
    
    ScrollAnimator (BaseScrollView view) {
        this.scrollView =view;
    }

    private long startTime;

    private Interpolator interpolator;

    private int distance;

    public void start(Interpolator interpolator, int distance) {
        this.distance = distance;
        this.interpolator = interpolator;
        startTime = System.currentTimeMillis();
        scrollView.handler.postDelayed(this, 30);
    }

    @Override
    public void run() {
        long timeStamp = System.currentTimeMillis();
        // Fraction of the 300 ms: 150 ms gives 0.5, so a linear interpolator with distance 480
        // scrolls 240 past scrollPosition.
        float time = (timeStamp - startTime) * 1.0f / 300;
        
        scrollView.handler.removeCallbacks(this);
        if (time > 1) {
            scrollView.scrollPosition += distance;
            
            if (scrollView.foldListener != null) {
                int pageWidth = scrollView.getWidth();
                if (pageWidth != 0) {                  
	                // For example, scrollPosition 960 on a width of 480 gives 2, which is reported
	                // as page 3.
	                int count = scrollView.scrollPosition / pageWidth;
	                count ++;
	                scrollView.foldListener.onPageSelected(count);
                }
            }
            
            scrollView.scrollTo(scrollView.scrollPosition, 0);
        } else if (!scrollView.hasScrolled) {
            scrollView.handler.postDelayed(this, 30);
            scrollView.scrollTo((int)(interpolator.getInterpolation(time) * distance) +  scrollView.scrollPosition, 0);
        } else{
            scrollView.handler.removeCallbacks(this);
        }
    }
}
