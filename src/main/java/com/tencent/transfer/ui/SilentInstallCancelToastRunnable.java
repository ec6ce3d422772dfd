/*
 * Shows the not-enabled toast on the cancel path. It reaches the activity through the cancel
 * listener and then its dialog runnable, and it is posted with runOnUiThread so that the Toast is
 * made on the main thread.
 */
package com.tencent.transfer.ui;

import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;

class SilentInstallCancelToastRunnable implements Runnable
{
	final SilentInstallCancelListener parent;

	SilentInstallCancelToastRunnable(SilentInstallCancelListener silentinstallcancellistener)
	{
		parent = silentinstallcancellistener;
	}

	public void run()
	{
		Toast.makeText(parent.parent.activity,
				parent.parent.activity.getResources().getString(
						R.string.install_soft_not_enable_toast), Toast.LENGTH_SHORT).show();
	}
}
