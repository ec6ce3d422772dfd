/*
 * Redraws itself every 40 ms while a framing rect is available, painting the mask, frame, scan
 * line and points on each pass. The decoder thread adds candidate points through
 * addPossibleResultPoint while the UI thread draws. Both sides touch the list under the view's
 * lock, so each point is drawn once, on the first frame after it arrives.
 */
package com.tencent.transfer.apps.qrcode.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Laid over the camera preview: darkens everything outside the framing rect, frames it, runs a
 * scan line through it and marks the candidate points the decoder reports.
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY_MS = 40L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xff21b8f5;
    private static final int POINT_COLOR = 0xc0ffff00;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
    private int scanLineOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a camera manager or a framing rect nothing is drawn and no redraw is scheduled,
        // so the animation stops until something invalidates the view again.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four rectangles cover the areas above, left of, right of and below the frame, leaving
        // the frame itself clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        // The line moves 8 px per frame and wraps at the frame's height: in a 300 px frame, offset
        // 296 becomes 304 % 300 = 4. The max(1, ...) keeps the modulus nonzero for an empty frame.
        scanLineOffset = (scanLineOffset + 8) % Math.max(1, frame.height());
        canvas.drawRect(frame.left + 4, frame.top + scanLineOffset, frame.right - 4, frame.top + scanLineOffset + 3, paint);

        List<ResultPoint> points;
        synchronized (this) {
            // Swapping in a fresh list under the lock lets the decoder keep adding points while
            // these ones are drawn outside the lock.
            points = possibleResultPoints;
            possibleResultPoints = new ArrayList<ResultPoint>();
        }
        paint.setColor(POINT_COLOR);
        for (ResultPoint point : points) {
            // Point coordinates are taken relative to the frame's top-left corner.
            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
        }
        // Only the frame area is invalidated for the next tick, since the mask outside it does not
        // change.
        postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }

    /** Redraws the viewfinder from scratch, dropping marked points. */
    public void refresh() {
        synchronized (this) {
            possibleResultPoints = new ArrayList<ResultPoint>();
        }
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
        }
    }
}
