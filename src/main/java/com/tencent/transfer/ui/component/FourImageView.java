/*
 * Builds a 100 by 100 collage from up to four bitmaps and shows it as this ImageView's image. A
 * bitmap arrives through setImageBitmap(position, bitmap) and is kept only when the position
 * matches the one given to setPosition, so bitmaps tagged with any other position are ignored.
 * Each accepted bitmap rebuilds the whole collage. setSize picks the layout: one full tile, two
 * side-by-side halves, a tall half plus two quarters, or four quarters. Empty slots are painted in
 * the divider color.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shouji.xziliaogiwtewtewtopt.R;

import java.util.ArrayList;
import java.util.List;

public class FourImageView extends ImageView implements BitmapTarget {
	
	private static String TAG = "FourImageView";

	private int position = -1;

	/**
	 * The expected number of images. While it is 0 or less, as with the default -1, arrangeBitmaps
	 * draws nothing.
	 */
	private int size = -1;
	
	/**
	 * Accepted bitmaps in arrival order; the list is created on first use.
	 */
	private List bitmaps;

	public FourImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FourImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FourImageView(Context context) {
		super(context);
	}

	/**
	 * Shows the divider color, empties the list, then rebuilds with no bitmaps. For a positive
	 * size this replaces the color with a placeholder collage.
	 */
	public void clearImages() {
		setImageResource(R.color.install_soft_list_divider_line);
		if (bitmaps!= null) {
			bitmaps.clear();
		}
		arrangeBitmaps(null);
	}
	
	@Override
	public void setImageBitmap(int position, Bitmap bm) {
		if (this.position == position) {
			// When the view has a background, it is replaced with the pack background color as
			// soon as a matching bitmap arrives.
			if (this.getBackground()!= null) {
				setBackgroundColor(this.getResources().getColor(R.color.pack_backgroud));
			}
			if (bitmaps == null) {
				bitmaps= new ArrayList();
			}
			// Skips a bitmap object that is already in the list, so one delivered twice takes only
			// one slot.
			if (bitmaps.contains(bm)==false) {
				bitmaps.add(bm);
			}
			arrangeBitmaps(bitmaps);
		}
	}

	/**
	 * Reads the first four entries in order. Any size of 4 or more uses the four-tile layout, and
	 * bitmaps past the fourth are not drawn.
	 */
	private void arrangeBitmaps(List list) {
		Bitmap one = null, two = null, three = null, four = null;
		if (list!=null) {
			if (list.size()>=1) {
				one = (Bitmap) list.get(0);
			}
			if (list.size()>=2) {
				two= (Bitmap) list.get(1);
			}
			if (list.size()>=3) {
				three= (Bitmap) list.get(2);
			}
			if (list.size()>=4) {
				four= (Bitmap) list.get(3);
			}

		}
		if (this.size == 1) {
			drawSingle(one);
		} else if (this.size == 2) {
			drawPair(one, two);
		} else if (this.size == 3) {
			drawThree(one, two, three);
		} else if (this.size >= 4) {
			drawFour(one, two, three, four);
		}
	}

	/**
	 * Quadrants start at 0 and 51 on each axis, leaving a 2-pixel gap from 49 to 51 between tiles.
	 * Bitmaps are drawn unscaled from the tile's corner, and a missing one becomes a
	 * divider-colored block.
	 */
	private void drawFour(Bitmap one, Bitmap two, Bitmap three, Bitmap four) {
		Bitmap newImage = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(newImage);
		if (one != null) {
			canvas.drawBitmap(one, 0, 0, null);
		} else {
			Paint paint = new Paint();
			paint
					.setColor(getContext().getResources().getColor(
							R.color.install_soft_list_divider_line));
			canvas.drawRect(0, 0, 49, 49, paint);
		}
		if (two != null) {
			canvas.drawBitmap(two, 51, 0, null);
		} else {
			Paint paint = new Paint();
			paint
					.setColor(getContext().getResources().getColor(
							R.color.install_soft_list_divider_line));
			canvas.drawRect(51, 0, 100, 49, paint);
		}

		if (three != null) {
			canvas.drawBitmap(three, 0, 51, null);
		} else {
			Paint paint = new Paint();
			paint
					.setColor(getContext().getResources().getColor(
							R.color.install_soft_list_divider_line));
			canvas.drawRect(0, 51, 49, 100, paint);
		}
		if (four != null) {
			canvas.drawBitmap(four, 51, 51, null);
		} else {
			Paint paint = new Paint();
			paint
					.setColor(getContext().getResources().getColor(
							R.color.install_soft_list_divider_line));
			canvas.drawRect(51, 51, 100, 100, paint);
		}

		super.setImageBitmap(newImage);

	}

	private void drawSingle(Bitmap one) {
		Bitmap newImage = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(newImage);
		if (one != null) {
			canvas.drawBitmap(one, 0, 0, null);
		} else {
			Paint paint = new Paint();
			paint
					.setColor(getContext().getResources().getColor(
							R.color.install_soft_list_divider_line));
			canvas.drawRect(0, 0, 100, 100, paint);
		}
		super.setImageBitmap(newImage);

	}

	/**
	 * Left and right halves, each 100 pixels tall, separated by the same 2-pixel gap.
	 */
	private void drawPair(Bitmap one, Bitmap two) {
		Bitmap newImage = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(newImage);
		if (one != null) {
			canvas.drawBitmap(one, 0, 0, null);
		} else {
			Paint paint = new Paint();
			paint
					.setColor(getContext().getResources().getColor(
							R.color.install_soft_list_divider_line));
			canvas.drawRect(0, 0, 49, 100, paint);
		}
		if (two != null) {
			canvas.drawBitmap(two, 51, 0, null);
		} else {
			Paint paint = new Paint();
			paint
					.setColor(getContext().getResources().getColor(
							R.color.install_soft_list_divider_line));
			canvas.drawRect(51, 0, 100, 100, paint);
		}
		super.setImageBitmap(newImage);
	}

	/**
	 * Places the three inputs by height. A bitmap exactly 100 tall goes in the left half, and the
	 * others fill the right column, top first and then bottom, in list order. If several are 100
	 * tall the last one is used, and with three short ones the third replaces the second in the
	 * bottom slot. For example, heights 100, 49 and 49 fill the left, top-right and bottom-right
	 * slots.
	 */
	private void drawThree(Bitmap one, Bitmap two, Bitmap three) {
		Bitmap fat = null;
		Bitmap top = null;
		Bitmap bottom = null;
		if (one != null) {
			if (one.getHeight() == 100) {
				fat = one;
			} else {
				if (top == null) {
					top = one;
				} else {
					bottom = one;
				}
			}
		}
		if (two != null) {
			if (two.getHeight() == 100) {
				fat = two;
			} else {
				if (top == null) {
					top = two;
				} else {
					bottom = two;
				}
			}
		}
		if (three != null) {
			if (three.getHeight() == 100) {
				fat = three;
			} else {
				if (top == null) {
					top = three;
				} else {
					bottom = three;
				}
			}
		}

		Bitmap newImage = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(newImage);
		if (fat != null) {
			canvas.drawBitmap(fat, 0, 0, null);
		} else {
			Paint paint = new Paint();
			paint
					.setColor(getContext().getResources().getColor(
							R.color.install_soft_list_divider_line));
			canvas.drawRect(0, 0, 49, 100, paint);
		}
		if (top != null) {
			canvas.drawBitmap(top, 51, 0, null);
		} else {
			Paint paint = new Paint();
			paint
					.setColor(getContext().getResources().getColor(
							R.color.install_soft_list_divider_line));
			canvas.drawRect(51, 0, 100, 49, paint);
		}
		if (bottom != null) {
			canvas.drawBitmap(bottom, 51, 51, null);
		} else {
			Paint paint = new Paint();
			paint
					.setColor(getContext().getResources().getColor(
							R.color.install_soft_list_divider_line));
			canvas.drawRect(51, 51, 100, 100, paint);
		}
		super.setImageBitmap(newImage);

	}

	/**
	 * Bitmaps are accepted only when setImageBitmap is later called with this same position.
	 */
	public void setPosition(int pos) {
		this.position = pos;

	}

	/**
	 * Setting the size does not redraw; the new layout takes effect on the next accepted bitmap or
	 * on clearImages.
	 */
	public void setSize(int size) {
		this.size = size;

	}

}
