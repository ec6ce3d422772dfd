/*
 * Horizontal paging container that tracks its own offset in scrollPosition, moves its content with
 * scrollTo and snaps to a page boundary when a drag ends. dispatchTouchEvent feeds every event to
 * a GestureDetector. Its onScroll callback drags the offset within minScroll..maxScroll, and its
 * onFling callback records flingDirection. On the finger-up that ends a drag, the detector sees
 * the event before snapToNearestPage runs, so the recorded direction is used when ScrollAnimator
 * is handed the remaining distance. minScroll, maxScroll and pageSize start at 0 and are
 * protected; all clamping, damping and snapping read them.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

public class BaseScrollView extends LinearLayout implements GestureDetector.OnGestureListener {
    protected LayoutParams contentParams = null;
    protected int maxScroll = 0;
    protected int pageSize = 0;
    protected int minScroll = 0;
    protected int scrollPosition;
    // 0：无快速滑动，1：左滑，2：右滑
    protected int flingDirection = 0;
    /**
     * Set once onScroll has moved the content; only then does a finger-up cause a snap, and the
     * snap clears it.
     */
    boolean hasScrolled = false;
    private final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Fling limits in pixels per second, set from 450 times the screen density (900 and -900 at
     * density 2.0); velocities between them leave flingDirection at 0.
     */
    protected float flingThresholdHigh;
    protected float flingThresholdLow;
    private GestureDetector gestureDetector;
    private ScrollAnimator scroller;
    final Handler handler = new ScrollHandler(this);
    protected ScrollListener foldListener;

    public BaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the detector and animator are not created, which is why
        // dispatchTouchEvent checks gestureDetector for null.
        if (isInEditMode())
            return;
        gestureDetector = new GestureDetector(this);
        setLongClickable(true);
        scroller = new ScrollAnimator(this);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        // 速率设置为450 判断是不是快速滚动x方向
        flingThresholdHigh = 450.0F * density;
        flingThresholdLow = -450.0F * density;
    }

    public BaseScrollView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        // Never intercepts, so children keep receiving events; gesture handling happens in
        // dispatchTouchEvent, which sees each event before the children do.
        return false;
    }

    /**
     * Hands ScrollAnimator a distance to move, not an absolute position. At minScroll it moves by
     * -minScroll to reach offset 0, and at maxScroll it moves back by pageSize. Otherwise it uses
     * the remainder of the offset within one view width to reach the current or the next page
     * start.
     */
    public void snapToNearestPage() {
        int targetPosition = scrollPosition;


        if (scrollPosition == minScroll) {
            targetPosition = -minScroll;
        } else if (scrollPosition == maxScroll) {
            targetPosition = -pageSize;
        } else {
            // Java's remainder keeps the sign of the offset: with width 720, offset 1000 gives 280
            // and offset -100 gives -100.
            targetPosition = scrollPosition % getWidth();
            switch (flingDirection) {
                // x方向的左滑
                case 1:
                    // A leftward fling goes forward by width minus remainder (720 - 280 = 440 from
                    // offset 1000), except past maxScroll - pageSize, where it returns to the page
                    // start.
                    if (scrollPosition > (maxScroll - pageSize)) {
                        targetPosition = -targetPosition;
                    } else {
                        targetPosition = getWidth() - targetPosition;
                    }

                    break;
                // x方向的右滑
                case 2:
                    // A rightward fling in the area before 0 returns straight to 0.
                    if (scrollPosition < 0) {
                        targetPosition = -scrollPosition;
                    } else {
                        targetPosition = -targetPosition;
                    }

                    break;
                default:
                    // Without a fling, a remainder below pageSize snaps back (offset -100 moves
                    // +100 to land on 0), and a larger one goes forward.
                    if (targetPosition < pageSize) {
                        targetPosition = -targetPosition;
                    } else {
                        targetPosition = getWidth() - targetPosition;
                    }

                    break;
            }
        }

        scroller.start(interpolator, targetPosition);
    }

    public void setSelectView(int lastSel, int selContent) {

        if (lastSel != selContent) {
            // selContent counts pages from 1: with width 720, page 3 targets 1440, so from offset
            // 720 the animator gets 720.
            int targetPosition = (selContent - 1) * getWidth();

            scroller.start(interpolator, targetPosition - scrollPosition);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        boolean result = false;
        // The finger-up is passed to the detector first so that onFling sets flingDirection before
        // the snap reads it.
        if (hasScrolled && motionevent.getAction() == MotionEvent.ACTION_UP) {
            if ((scrollPosition >= minScroll) && (scrollPosition <= maxScroll)) {
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(motionevent);
                }
                this.snapToNearestPage();
                result = true;
            } else {
                result = false;
            }

            // Children get ACTION_CANCEL instead of ACTION_UP, so a drag does not also click a
            // child.
            motionevent.setAction(MotionEvent.ACTION_CANCEL);
            hasScrolled = false;
        } else if (gestureDetector != null
                && gestureDetector.onTouchEvent(motionevent)) {
            motionevent.setAction(MotionEvent.ACTION_CANCEL);
            result = true;
        }
        result = super.dispatchTouchEvent(motionevent) || result;
        if (result) {
            invalidate();
        }
        return result;
    }

    @Override
    public boolean onDown(MotionEvent motionevent) {
        flingDirection = 0;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionevent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionevent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
                            float distanceX, float distanceY) {
        boolean result = false;
        // distanceX is the previous minus the current finger x, so a positive value moves the
        // offset forward; mostly vertical moves and pushes further past a limit are not handled.
        if ((Math.abs(distanceY) > Math.abs(distanceX))
                || (scrollPosition == maxScroll && distanceX > 0)
                || (scrollPosition <= minScroll && distanceX < 0)) {
            result = false;
        } else {
            // 超出边界时按比例减小滑动距离，产生阻尼效果
            if ((scrollPosition < 0) && (distanceX < 0)) {
                // Damping: with minScroll -200 and offset -100, a step of -10 becomes -5.
                distanceX = (((minScroll - scrollPosition) * distanceX) / minScroll);
            } else if ((scrollPosition > (maxScroll - pageSize)) && (distanceX > 0)) {
                distanceX = (((maxScroll - scrollPosition) * distanceX) / pageSize);
            }
            // The compound assignment truncates the float step to int, so a step under one pixel
            // leaves the offset unchanged.
            scrollPosition += distanceX;
            clampScrollPosition();
            hasScrolled = true;
            result = true;
        }
        return result;
    }

    @Override
    public void onLongPress(MotionEvent motionevent) {
    }

    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
                           float velocityX, float velocityY) {
        boolean result = false;
        if (Math.abs(velocityY) > Math.abs(velocityX)) {
            result = false;
        } else {
            flingDirection = 0;
            // 当x轴方向的速率小于low
            if (velocityX < flingThresholdLow) {
                flingDirection = 1;
                // 当x轴方向的速率大于high
            } else if (velocityX > flingThresholdHigh) {
                flingDirection = 2;
            }
            result = true;
        }

        return result;
    }

    /**
     * Applies the clamped offset at once, so each accepted onScroll step moves the content.
     */
    private void clampScrollPosition() {
        if (scrollPosition >= maxScroll) {
            scrollPosition = maxScroll;
        } else if (scrollPosition < minScroll) {
            scrollPosition = minScroll;
        }
        this.scrollTo(scrollPosition, 0);
    }

    public void setOnFoldFinishListener(ScrollListener listener) {
        foldListener = listener;
    }

}
