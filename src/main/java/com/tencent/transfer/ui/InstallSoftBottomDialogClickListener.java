/*
 * Click handler for the install screen's bottom dialog: tapping its image hides the bottom layout,
 * and any other view id is ignored.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;

class InstallSoftBottomDialogClickListener implements android.view.View.OnClickListener
{
	final InstallSoftActivity activity;

	InstallSoftBottomDialogClickListener(InstallSoftActivity installsoftactivity)
	{
		activity = installsoftactivity;
	}

	public void onClick(View view)
	{
		switch (view.getId())
		{
		default:
			break;

		case R.id.soft_bottom_dialog_imageview:
			// 8 is View.GONE, so the layout is hidden and also stops taking space.
			activity.mBottomLayout.setVisibility(8);
			break;
		}
	}
}
