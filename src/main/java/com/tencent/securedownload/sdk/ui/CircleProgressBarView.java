/*
 * Draws a circular progress ring: a thin grey full circle with a thicker gradient arc on top,
 * swept clockwise from the top in proportion to progress/max. setMax only stores the bound and
 * does not redraw. setProgress stores the value and invalidates the view, so the arc changes on
 * the next onDraw. max should be set before progress is shown, since the sweep divides by it.
 */
package com.tencent.securedownload.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.securedownload.sdk.util.DeviceUtil;

public class CircleProgressBarView extends View {

	private final Context context;
	private Paint backgroundPaint;
	private Paint progressPaint;
	private int max;
	private int progress;
	private RectF arcBounds;
	private int strokeWidth;

	public CircleProgressBarView(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}

	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	private void initPaints() {
		// The background ring is 0.75dp wide, and the progress arc is drawn at twice that width.
		this.strokeWidth = DeviceUtil.dpToPx(context, 0.75f);

		backgroundPaint = new Paint();
		arcBounds = new RectF();
		progressPaint = new Paint();
		
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(0xffa0a0a0);
		backgroundPaint.setStrokeWidth(strokeWidth);
		backgroundPaint.setStyle(Paint.Style.STROKE);

		progressPaint.setAntiAlias(true);
		progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStrokeWidth(strokeWidth * 2);
		progressPaint.setStyle(Paint.Style.STROKE);
		
		// The gradient runs diagonally over view coordinates 0 to 100 px and is mirrored beyond
		// them, so on larger views the blue-to-cyan band repeats instead of stretching.
		LinearGradient mShader = new LinearGradient(0, 0, 100, 100, 
									0xff3e78c1, 0xff01bcd4, Shader.TileMode.MIRROR);
		progressPaint.setShader(mShader);
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Both the centre and the radius are taken from width alone, so the ring fills a square
        // the width of the view. For example, width 100 and stroke 2 give centre (50,50) and
        // radius 48.
        canvas.drawCircle(width / 2, width / 2, (width / 2) - strokeWidth, backgroundPaint);

        arcBounds.set(strokeWidth, strokeWidth, width - strokeWidth, width - strokeWidth);
        // -90 degrees starts the arc at twelve o'clock. The float cast avoids integer division,
        // which would give a sweep of 0 for any progress below max. For example, progress 25 of
        // max 100 sweeps 90 degrees.
        canvas.drawArc(arcBounds, -90, 360f * ((float)progress/max), false, progressPaint);
    }

    public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

}
