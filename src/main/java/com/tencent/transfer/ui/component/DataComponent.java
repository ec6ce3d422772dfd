/*
 * Wraps an inflated row in a LinearLayout that shows a transfer item's title, a checkbox
 * background and a check mark, and switches their look between checked and unchecked. The item is
 * attached with setShiftDataObject. setDataNumObject stores a count on it and reapplies the
 * current check state so the text shows the new number.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.apps.data.DataCount;
import com.tencent.transfer.ui.logic.TransferItem;

public class DataComponent extends LinearLayout {

	private TextView titleView = null;

	private ImageView dataImage = null;
	
	private ImageView checkImage = null;

	private boolean checked = false;

	TransferItem shiftData = null;

	private Context context = null;

	public DataComponent(Context context) {
		super(context);
		this.context = context;
		initViews();

	}

	public DataComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();

	}

	/**
	 * The layout is inflated with no parent and added at full width and wrapped height. Clicks on
	 * the title go to a listener built with this component.
	 */
	private final void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.component_data, null);
		LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.addView(view, layoutParams);
		if (view != null) {
			titleView = (TextView) view.findViewById(R.id.data_name);
			dataImage = (ImageView) view.findViewById(R.id.data_image);
			checkImage = (ImageView) view.findViewById(R.id.check_image);
			titleView.setOnClickListener(clickListener);
		}
	}

	private final OnClickListener clickListener = new DataComponentClickListener(
			this);

	/**
	 * Checked shows the item's count, the numZero string for a count of 0, or the loading text
	 * while no count is present, and uses the item's getCount value as the top drawable resource.
	 * Unchecked shows getIndex with the getTotal drawable. Text color, checkbox background and
	 * check-mark visibility follow the state even when no item is set.
	 */
	public void setIsCheck(boolean checked) {
		this.checked = checked;
		if (checked) {
			if (shiftData != null && shiftData.getData() != null) {
				int count=shiftData.getData().count;
				if (count== 0) {
					titleView
							.setText(context.getString(R.string.numZero));
				} else {
					titleView.setText(String.valueOf(shiftData.getData().count));
				}
			} else {
				titleView.setText(R.string.loading);
			}
			if (shiftData != null) {
				titleView.setCompoundDrawablesWithIntrinsicBounds(0,
						shiftData.getCount(), 0, 0);
			}
			titleView
					.setTextColor(getResources().getColor(R.color.white));
			dataImage.setImageResource(R.drawable.checkbox_bg_pre);
			checkImage.setVisibility(View.VISIBLE);
		} else {
			if (shiftData != null) {
				titleView.setText(shiftData.getIndex());
				titleView.setCompoundDrawablesWithIntrinsicBounds(0, shiftData
						.getTotal(), 0, 0);
			}
			titleView
					.setTextColor(getResources().getColor(R.color.light_blue));
			dataImage.setImageResource(R.drawable.checkbox_bg_def);
			checkImage.setVisibility(View.INVISIBLE);
		}
	}

	public boolean isChecked() {
		return checked;
	}

	public void setShiftDataObject(TransferItem data) {
		this.shiftData = data;
	}

	/**
	 * Stores the count on the current item and refreshes the check state.
	 * @param dataCount
	 */
	public void setDataNumObject(DataCount dataCount) {
		// Without an item the count is dropped and nothing is redrawn.
		if (shiftData != null) {
			shiftData.setData(dataCount);
			setIsCheck(checked);
		}
	}

	public TransferItem getShiftDataObject() {
		return shiftData;
	}

	OnClickListener outerClickListener = null;

	/**
	 * The listener is only kept in outerClickListener and is not passed to the superclass, so this
	 * call attaches no click listener to the view itself.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		outerClickListener = l;
	}

}
