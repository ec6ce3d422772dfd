/*
 * Shows a cannot-install toast, then resets install state: clears finishedFlag, sets the selected
 * item's operateType to 0, rechecks installed versions and posts empty message 10 to the install
 * handler.
 */
package com.tencent.transfer.ui;

import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;

class InstallSoftCannotInstallRunnable implements Runnable
{
	final InstallSoftActivity activity;

	InstallSoftCannotInstallRunnable(InstallSoftActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		Toast.makeText(activity, R.string.shiftfinish_software_cannot_install, Toast.LENGTH_SHORT)
				.show();
		activity.finishedFlag = false;
		activity.mSelectApkItem.operateType = 0;
		activity.checkInstalledVersion();
		activity.installHandler.sendEmptyMessage(10);
	}
}
