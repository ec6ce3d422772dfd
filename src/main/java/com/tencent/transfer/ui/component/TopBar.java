/*
 * Header bar that inflates custom_topbar into itself at full width and keeps references to the
 * left and right buttons, the title, the select-all control and the red dot. Setters change their
 * visibility, images, text and click listeners. In the layout editor nothing is inflated. Every
 * setter except setButtonEnabled dereferences these fields, so they need initViews to have
 * succeeded.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.wscl.common.PLog;

/**
 * 
 * Public header Bar
 * 
 */
public class TopBar extends LinearLayout {
	private Context context = null;

	private ImageView leftButton = null;
	private ImageView rightButton = null;
	private ImageView allCheckImage = null;
	private ImageView redDot = null;
	private TextView titleText = null;
	private RelativeLayout rightButtonLayout = null;
	private RelativeLayout allCheckLayout = null;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		if (!isInEditMode()) {
			this.initViews();
		}
	}

	public void setRightButton(boolean bVisible, OnClickListener listener, int imgResId) {
		// Hiding uses GONE on both the layout and the image, so the right side frees its space; a
		// null listener keeps the one set before.
		if (bVisible) {
			rightButtonLayout.setVisibility(VISIBLE);
			rightButton.setVisibility(VISIBLE);
		} else {
			rightButtonLayout.setVisibility(GONE);
			rightButton.setVisibility(GONE);
		}
		rightButton.setImageResource(imgResId);
		if (listener != null) {
			rightButton.setOnClickListener(listener);
		}
	}
	
	public void setAllCheckButton(boolean bVisible, OnClickListener listener, int imgResId) {
		if (bVisible) {
			allCheckLayout.setVisibility(VISIBLE);
			allCheckImage.setVisibility(VISIBLE);
		} else {
			allCheckLayout.setVisibility(GONE);
			allCheckImage.setVisibility(GONE);
		}
		allCheckImage.setImageResource(imgResId);
		if (listener != null) {
			allCheckImage.setOnClickListener(listener);
		}
	}
	
	public void setAllCheckImage(int imgResId) {
		// The image changes only while the control is visible; a hidden control keeps its old
		// image until setAllCheckButton sets a new one.
		if(allCheckImage.getVisibility() == VISIBLE) {
			allCheckImage.setImageResource(imgResId);
		}
	}
	
	
	

	public void setButtonEnabled(boolean isLeft, boolean enable) {
		// Unlike the other setters, this one checks for null, so it does nothing for a button that
		// initViews failed to bind.
		if (isLeft && leftButton != null) {
			leftButton.setEnabled(enable);
		}

		if (!isLeft && rightButton != null) {
			rightButton.setEnabled(enable);
		}

	}

	public void setRightButton(boolean bVisible, OnClickListener listener) {
		if (bVisible) {
			rightButtonLayout.setVisibility(VISIBLE);
			rightButton.setVisibility(VISIBLE);
		} else {
			rightButtonLayout.setVisibility(GONE);
			rightButton.setVisibility(GONE);
		}
		if (listener != null) {
			rightButton.setOnClickListener(listener);
		}
	}
	
	/**
	 * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
	 */
	public void setRedDotVisibility(int value) {
		redDot.setVisibility(value);
	}

	public void setLeftButton(boolean bVisible, OnClickListener listener, int imgResId) {
		if (bVisible) {
			leftButton.setVisibility(VISIBLE);
		} else {
			// The left button is hidden with INVISIBLE, so it still takes its space in the bar.
			leftButton.setVisibility(INVISIBLE);
		}
		leftButton.setImageResource(imgResId);

		if (listener != null) {
			leftButton.setOnClickListener(listener);
		}
	}

	public void setLeftButton(boolean bVisible, OnClickListener listener) {
		if (bVisible) {
			leftButton.setVisibility(VISIBLE);
		} else {
			leftButton.setVisibility(INVISIBLE);
		}

		if (listener != null) {
			leftButton.setOnClickListener(listener);
		}

	}

	public void setTitleTextId(int titleTextResId, int colorResId) {
		titleText.setText(titleTextResId);
		// A colour id of 0 keeps the current text colour.
		if (colorResId != 0) {
			titleText.setTextColor(getResources().getColor(colorResId));
		}
	}
	
	public void setTitleText(String strTitle, int colorResId) {
		titleText.setText(strTitle);
		if (colorResId != 0) {
			titleText.setTextColor(getResources().getColor(colorResId));
		}
	}

	public void setTitleText(int resId, float textSize) {
		titleText.setText(resId);
		// TextView.setTextSize(float) reads the size in scaled pixels.
		titleText.setTextSize(textSize);
	}

	public void setTitleTextVisibility(boolean bVisible) {
		if (bVisible) {
			titleText.setVisibility(VISIBLE);
		} else {
			titleText.setVisibility(INVISIBLE);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the two buttons change; super.setEnabled is not called, so the bar's own enabled
		// state stays as it was.
		rightButton.setEnabled(enabled);
		leftButton.setEnabled(enabled);
	}

	/**
	 * Initialize the header Bar layout Settings
	 */
	private final void initViews() {
		try {
			// The layout is inflated without a root and added with MATCH_PARENT width and
			// WRAP_CONTENT height, because a null root drops the layout's own root params.
			View contentView = LayoutInflater.from(context).inflate(R.layout.custom_topbar, null);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this.addView(contentView, layoutParams);

			if (contentView != null) {
				// Back button
				leftButton = (ImageView) findViewById(R.id.custom_topbar_btn_left);

				// Text top title
				titleText = (TextView) findViewById(R.id.title_text);

				// Other right button
				rightButtonLayout = (RelativeLayout) findViewById(R.id.custom_topbar_btn_right_layout);
				rightButton = (ImageView) findViewById(R.id.custom_topbar_btn_right);
				
				allCheckLayout = (RelativeLayout) findViewById(R.id.custom_topbar_all_select_layout);
				allCheckImage = (ImageView) findViewById(R.id.custom_topbar_all_select_image);
				
				redDot = (ImageView) findViewById(R.id.custom_topbar_dot);
			}

		} catch (Exception e) {
			// Any failure is only logged, which leaves the fields not yet looked up null.
			PLog.error("TopBar", "initUI:" + e.toString());
		}
	}
}
