/*
 * ImageView drawn rotated by rotation degrees about its centre. startRotation stores a target
 * angle and schedules rotateTask on this view's handler after refreshTime milliseconds. It first
 * removes any pending run, so repeated calls do not queue extra runs. onLayout keeps the pivot at
 * the centre, and onDraw applies the rotation before the image is drawn.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView {
    
    int rotation;
    int targetRotation;

    /**
     * The handler is created with the view, so its tasks run on the looper of the thread that
     * constructed the view.
     */
    final Handler handler = new Handler();
    int refreshTime = 40;
    
    final Runnable rotateTask = new RotateRunnable(this);
    
    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }
    
    public void startRotation(int targetRotation) {
        this.targetRotation = targetRotation;
        handler.removeCallbacks(rotateTask);
        handler.postDelayed(rotateTask, refreshTime);
    }
    
    /**
     * The loading dialogs that show this view are not shown again once closed, so the rotation
     * ends with them.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(rotateTask);
        super.onDetachedFromWindow();
    }
    
    private final Matrix matrix = new Matrix();
    private float pivotX;
    private float pivotY;
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        
        if (changed) {
            // The shift halves the size; for example, a view 101 px wide gives pivotX 50. The
            // pivot is recomputed only when the bounds change.
            pivotX = ((right - left) >> 1);
            pivotY = ((bottom - top) >> 1);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        matrix.setRotate(rotation, pivotX, pivotY);
        
        // Concatenating the matrix onto the canvas before super.onDraw makes the image itself
        // render rotated.
        canvas.concat(matrix);
        
        super.onDraw(canvas);
    }

}
