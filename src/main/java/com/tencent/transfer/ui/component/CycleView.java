/*
 * Draws six concentric ring outlines around a center point, optionally with a center image and
 * caption, and layers three animations on top: a pulse that lights one ring at a time, a column of
 * dots with a moving highlight, and an overlay image that scales in and out above the center
 * image. onLayout derives the geometry, and each onDraw call both paints and advances the
 * animation state, so every animation moves one step per frame. Frames are paced by delayed
 * messages 1 to 4 posted to a handler built with this view. resetAnimation, reached through the
 * start methods or setAnimationOn, must run before the first pulse frame, because it sets the step
 * divisor, which is 0 until then. imageTop, recorded on the first draw of the center image,
 * anchors the overlay and the dots.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class CycleView extends View {

	private int ringColor;

	private int layoutWidth;

	private int centerY;

	private int centerX;

	/**
	 * Milliseconds before message 1 is posted when setAnimationOn turns the pulse on; the start
	 * methods use 200 instead.
	 */
	int animationDelay = 30;

	private int pulseAlpha = 0;

	private boolean alphaFading = false;

	private int alphaMax = 0;

	private int alphaMin = 0;

	private int ringStep = 0; // spacing between rings

	/**
	 * Runs 1 to 8 when growing, where 7 and 8 draw nothing, and from 6 down to 1 when shrinking.
	 */
	private int ringIndex = 0; // which ring to brighten

	private boolean animationOn = false;

	private boolean growingRings = true;

	private int centerImageId = 0;

	private Context context = null;

	int top;

	int left;

	int right;

	int bottom;

	private boolean showDots = false;

	/**
	 * null if no text is shown below the center image.
	 */
	private String centerText = null;

	private int textColor = 0;

	private int dotColor = 0;

	private boolean showOverlay = false;

	private boolean showActiveDot = false;

	private int dotRadius = 3;

	private int dotGap = 10;

	public CycleView(Context context) {
		super(context);
		this.context = context;
	}

	public CycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Puts the pulse back on its first ring at full strength, so alpha climbs from 20 toward 100
	 * in steps of (100 - 20) / 3 + 1 = 27. Growing pulses start at the innermost ring 1 and
	 * shrinking ones at the outermost ring 6.
	 */
	public void resetAnimation() {
		alphaMax = 100;
		pulseAlpha = 20;
		alphaMin = 20;
		alphaStepDivisor = 3;
		if (growingRings) {
			ringIndex = 1;
		} else {
			ringIndex = 6;
		}
	}

	/**
	 * A repeated call with the same value does nothing, so a running cycle is not restarted or
	 * scheduled twice. Turning off drops every pending handler message, rewinds the pulse and
	 * forces a redraw so the highlight disappears.
	 */
	public void setAnimationOn(boolean on) {
		if (animationOn == on) {
			return;
		}

		animationOn = on;
		if (animationOn) {
			resetAnimation();
			handler.sendEmptyMessageDelayed(1, animationDelay);
		} else {
			handler.removeCallbacksAndMessages(null);
			resetAnimation();
			invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		if (changed) {
			// Compute rings from reported layout dimensions.
			layoutWidth = right - left;
			centerX = (right - left) / 2;
			// Example with width 600 and bottom 1000: centerX is 300. Bottom-aligned gives centerY
			// = 1000 - 350 = 650; otherwise centerY is 10sp below the midpoint, 520 at
			// scaledDensity 2. centerOffset is 200 and dotCount is (200 - 10) / (6 + 10) = 11.
			if (bottomAligned) {
				centerY = (bottom) - (int) (bottom * 0.35);
			} else {
				centerY = (int) (getResources().getDisplayMetrics().scaledDensity * 10 + bottom / 2);
			}
			centerOffset = (int) (bottom * 0.2);
			dotCount = (centerOffset - dotGap) / (dotRadius * 2 + dotGap);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Static rings and the center image are painted first, so the pulse, dots and overlay land
		// on top of them.
		drawRings(canvas);
		if (animationOn) {
			drawPulse(canvas);
		}
		if (showDots) {
			drawDots(canvas);
			if (showActiveDot) {
				drawActiveDot(canvas);
			}
		}

		if (showOverlay) {
			// The scale is stepped before drawing, so growing or shrinking takes about ten frames
			// of 0.1 each.
			if (overlayGrowing) {
				growOverlay();
				drawScaledOverlay(canvas);
			} else if (overlayShrinking) {
				shrinkOverlay();
				drawScaledOverlay(canvas);
			} else {
				drawOverlay(canvas);
			}
		}
	}

	/**
	 * Counts the scale down by 0.1 per frame from the 1 set in hideOverlay. At zero the overlay is
	 * switched off and pending message 4 is dropped, which ends the hide.
	 */
	private void shrinkOverlay() {
		overlayScale -= 0.1;
		if (overlayScale <= 0) {
			overlayShrinking = false;
			showOverlay = false;
			handler.removeMessages(4);
		}
	}

	/**
	 * Counts the scale up by 0.1 per frame from 0. At full size it turns on the dots and the
	 * moving highlight, drops message 3 and posts message 2 after fadeDelay.
	 */
	private void growOverlay() {
		overlayScale += 0.1;
		if (overlayScale >= 1) {
			overlayGrowing = false;
			showDots = true;
			showActiveDot = true;
			handler.removeMessages(3, null);
			handler.sendEmptyMessageDelayed(2, fadeDelay);
		}
	}

	/**
	 * Draws the overlay at full size, decoding its bitmap only once and keeping it in
	 * overlayBitmap.
	 */
	private void drawOverlay(Canvas canvas) {
		if (showOverlay && overlayImageId > 0) {
			Resources resources = getResources();
			if (overlayBitmap == null) {
				overlayBitmap = BitmapFactory.decodeResource(resources,
						overlayImageId);
			}
			int height = overlayBitmap.getHeight();
			int width = overlayBitmap.getWidth();
			int centerX = (right - left) / 2;
			// imageYFrame is the overlay's vertical center, which puts the bitmap's bottom edge
			// centerOffset pixels above the top of the center image.
			int imageYFrame = imageTop - centerOffset - height / 2;
			canvas.drawBitmap(overlayBitmap, centerX - overlayBitmap.getWidth()
					/ 2, imageYFrame - overlayBitmap.getHeight() / 2, null);
			if (overlayText != null) {
				float density = getResources().getDisplayMetrics().scaledDensity;
				int textMarginTop = (int) (density * 10);
				// The caption baseline sits 10sp above the overlay's top edge and is centred
				// horizontally.
				int textY = imageYFrame - height / 2 - textMarginTop;
				Paint paint = new Paint();
				// A textColor of 0 counts as unset, and the ring color is used instead.
				if (textColor != 0) {
					paint.setColor(textColor);
				} else {
					paint.setColor(ringColor);
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(1);
				paint.setAntiAlias(true);
				paint.setTextSize(density * 14);
				int textWidth = (int) paint.measureText(overlayText);
				int textX = centerX - textWidth / 2;
				canvas.drawText(overlayText, textX, textY, paint);
			}
		}
	}

	/**
	 * Uses the same placement as drawOverlay, but decodes the bitmap and scales it by overlayScale
	 * on every frame, so its center stays fixed while it grows or shrinks.
	 */
	private void drawScaledOverlay(Canvas canvas) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				overlayImageId);
		int height = bitmap.getHeight();
		int centerX = (right - left) / 2;
		int imageYFrame = imageTop - centerOffset - height / 2;

		Matrix matrix = new Matrix();
		matrix.postScale(overlayScale, overlayScale);
		Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		canvas.drawBitmap(scaledBitmap, centerX - scaledBitmap.getWidth() / 2,
				imageYFrame - scaledBitmap.getHeight() / 2, null);
	}

	/**
	 * Advances the highlight first, then draws the dot bitmap centred on that dot only when the
	 * index is a real dot; the step past the last dot draws nothing.
	 */
	private void drawActiveDot(Canvas canvas) {
		advanceDot();
		if (dotIndex <= dotCount) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					dotImageId);
			int height = bitmap.getHeight();
			int width = bitmap.getWidth();
			int centerX = (right - left - width) / 2;
			int imageYFrame = imageTop - centerOffset + dotIndex
					* (dotRadius * 2 + dotGap) - height / 2;
			canvas.drawBitmap(bitmap, centerX, imageYFrame, null);
		}
	}

	/**
	 * The number of dots that fit in centerOffset; onLayout sets it.
	 */
	private int dotCount;

	/**
	 * Starts at 0, so the first advance lands on dot 1. hideOverlay rewinds it to 1.
	 */
	private int dotIndex;

	/**
	 * Cycles dotIndex through 1 to dotCount + 1 and wraps back to 1. Reaching the last dot
	 * replaces any pending message 2 with a new one delayed by fadeDelay.
	 */
	private void advanceDot() {
		if (dotIndex > dotCount) {
			resetDot();
		} else {
			dotIndex++;
		}

		if (dotIndex == dotCount) {
			handler.removeMessages(2);
			handler.sendEmptyMessageDelayed(2, fadeDelay);
		}
	}

	private void resetDot() {
		dotIndex = 1;
	}

	/**
	 * Dot i is centred i * (2 * dotRadius + dotGap) = 16i pixels below the overlay anchor. With
	 * dotCount 11 the column spans 16 to 176 of the 200-pixel centerOffset.
	 */
	private void drawDots(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(dotColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		int centerX = (right - left) / 2;
		int dotImageYFrame = imageTop - centerOffset;
		for (int i = 1; i < dotCount + 1; i += 1) {
			canvas.drawCircle(centerX, dotImageYFrame + i
					* (dotRadius * 2 + dotGap), dotRadius, paint);
		}
	}

	/**
	 * Each frame first steps pulseAlpha. It switches to fading once alpha reaches alphaMax, and
	 * moves to the next ring once a fade reaches alphaMin. The ring uses the same radius formula
	 * as drawRings.
	 */
	private void drawPulse(Canvas canvas) {

		// draw the currently highlighted ring with the pulsing alpha

		Paint paint = new Paint();
		paint.setColor(ringColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);

		updatePulseAlpha();
		if (pulseAlpha >= alphaMax) {
			alphaFading = true;
		}
		if (alphaFading && pulseAlpha <= alphaMin) {
			updatePulseRing();
			alphaFading = false;
		}
		// Indices 7 and 8, reached only when growing, run full pulse cycles without drawing, which
		// gives a pause before the pulse restarts at ring 1.
		if (ringIndex <= 6) {
			paint.setAlpha(pulseAlpha);
			canvas.drawOval(new RectF(centerX - (ringIndex * ringStep + ringStep
					/ 2), centerY - (ringIndex * ringStep + ringStep / 2),
					centerX + (ringIndex * ringStep + ringStep / 2), centerY
							+ (ringIndex * ringStep + ringStep / 2)), paint);
		}
	}

	private void drawRings(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(ringColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);

		// ringStep is recomputed each frame as one sixth of the width. Ring i has radius ringStep
		// * i + ringStep / 2, so at width 600 the radii are 150, 250 and so on up to 650, and the
		// outer rings reach past the view's edges.
		ringStep = layoutWidth / 6;
		int alpha = 20;

		for (int i = 1; i <= 6; i++) {
			paint.setAlpha(alpha);
			canvas.drawOval(
					new RectF(centerX - (ringStep * i + ringStep / 2), centerY
							- (ringStep * i + ringStep / 2), centerX
							+ (ringStep * i + ringStep / 2), centerY
							+ (ringStep * i + ringStep / 2)), paint);
			// Alpha falls 20, 18 and so on down to 10 going outward, so the outer rings are
			// fainter.
			alpha -= 2;
		}

		if (centerImageId != 0) {
			Resources resources = getResources();
			if (centerBitmap == null) {
				centerBitmap = BitmapFactory.decodeResource(resources,
						centerImageId);
			}
			int height = centerBitmap.getHeight();
			int width = centerBitmap.getWidth();
			int centerX = (this.centerX) - width / 2;
			int centerY = this.centerY - height / 2;
			// imageTop is taken from the first draw only and is not updated later; the overlay and
			// dot positions are measured from it.
			if (imageTop == 0) {
				imageTop = centerY;
			}
			canvas.drawBitmap(centerBitmap, centerX, centerY, null);
			if (centerText != null) {
				float density = getResources().getDisplayMetrics().scaledDensity;
				int textMarginTop = (int) (density * 20);
				centerY = this.centerY;
				// The caption baseline is 20sp below the center image's bottom edge.
				centerY = centerY + height / 2 + textMarginTop;
				Paint paint2 = new Paint();
				if (textColor != 0) {
					paint2.setColor(textColor);
				} else {
					paint2.setColor(ringColor);
				}
				paint2.setStyle(Paint.Style.FILL);
				paint2.setStrokeWidth(1);
				paint2.setAntiAlias(true);
				paint2.setTextSize(14 * density);
				int textWidth = (int) paint2.measureText(centerText);
				centerX = this.centerX - textWidth / 2;
				canvas.drawText(centerText, centerX,
						centerY, paint2);
			}
		}
	}

	/**
	 * Moves alpha one step of (alphaMax - alphaMin) / alphaStepDivisor + 1 toward the bound for
	 * the current direction and clamps it there. With 100, 20 and 3 it runs 20, 47, 74, 100, then
	 * 73, 46, 20.
	 */
	private void updatePulseAlpha() {
		if (alphaFading) {
			pulseAlpha -= (alphaMax - alphaMin) / alphaStepDivisor + 1;
			if (pulseAlpha < alphaMin) {
				pulseAlpha = alphaMin;
			}
		} else {
			pulseAlpha += (alphaMax - alphaMin) / alphaStepDivisor + 1;
			if (pulseAlpha > alphaMax) {
				pulseAlpha = alphaMax;
			}
		}
	}

	/**
	 * Moves to the next ring and lowers the peak alpha by 10, so each ring flashes dimmer than the
	 * last: 100, 90, 80 and so on. It restarts through resetAnimation after index 8 when growing,
	 * or after ring 1 when shrinking.
	 */
	private void updatePulseRing() {
		if (growingRings) {
			if (ringIndex > 7) {
				resetAnimation();
			} else {
				ringIndex++;
				alphaMax -= 10;
			}
		} else {
			if (ringIndex <= 1) {
				resetAnimation();
			} else {
				ringIndex--;
				alphaMax -= 10;
			}
		}

	}

	/**
	 * pass in 0 if not using an image
	 */
	public void setCenterImageId(int centerImageId) {
		this.centerImageId = centerImageId;
	}

	private int imageTop;

	private int centerOffset;

	int fadeDelay = 400;

	private int overlayImageId;

	private String overlayText = "";

	private float overlayScale = 1;

	int overlayDelay = 5;

	private Bitmap overlayBitmap = null;

	private Bitmap centerBitmap = null;

	private boolean overlayGrowing = false;

	private boolean overlayShrinking = false; // 用于渐变隐藏

	private int dotImageId;

	/**
	 * Replaces the pulse with an overlay that grows from scale 0; the first frame message, 3, is
	 * posted after overlayDelay ms.
	 */
	public void showOverlay(int imageId, String text) {
		overlayImageId = imageId;
		overlayText = text;
		animationOn = false;
		showOverlay = true;
		overlayShrinking = false;
		overlayGrowing = true;
		overlayScale = 0;
		handler.sendEmptyMessageDelayed(3, overlayDelay);
	}

	/**
	 * Starts shrinking the overlay from full size and hides the dot column at once, rewinding the
	 * highlight to dot 1.
	 */
	public void hideOverlay() {
		overlayShrinking = true;
		showDots = false;
		showActiveDot = false;
		resetDot();
		overlayScale = 1;
		handler.sendEmptyMessageDelayed(4, overlayDelay);
	}

	private boolean bottomAligned = false;

	final Handler handler = new CycleHandler(this);

	private int alphaStepDivisor = 0;

	/**
	 * Sets the color, alignment and direction. Only when the animation is on does it reset the
	 * pulse and post message 1 after 200 ms. It writes animationOn directly and skips the
	 * same-value check in setAnimationOn.
	 */
	public void startAnimation(int ringColor, boolean animationIsOn,
			boolean bottomAlignedInput, boolean growingRings) {
		bottomAligned = bottomAlignedInput;
		this.ringColor = ringColor;
		this.animationOn = animationIsOn;
		this.growingRings = growingRings;
		if (animationIsOn) {
			resetAnimation();
			handler.sendEmptyMessageDelayed(1, 200);
		}
	}

	/**
	 * Works like startAnimation and also sets the center image, caption and caption color that
	 * drawRings uses; a textColor of 0 falls back to the ring color.
	 */
	public void startAnimationWithCenter(int ringColor, boolean animationIsOn,
			boolean bottomAlignedInput, boolean growingRings, int centerImageId,
			String centerText, int textColor) {
		bottomAligned = bottomAlignedInput;
		this.ringColor = ringColor;
		this.animationOn = animationIsOn;
		this.growingRings = growingRings;
		this.centerImageId = centerImageId;
		this.centerText = centerText;
		this.textColor = textColor;
		if (animationIsOn) {
			resetAnimation();
			handler.sendEmptyMessageDelayed(1, 200);
		}
	}

	/**
	 * imageId is the bitmap drawn for the moving highlight, and dotColor fills the static dots.
	 */
	public void setDotStyle(int dotColor, int imageId) {
		this.dotColor = dotColor;
		dotImageId = imageId;
	}

}
