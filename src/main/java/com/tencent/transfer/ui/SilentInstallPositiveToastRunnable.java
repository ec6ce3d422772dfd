/*
 * Shows the not-enabled toast when the positive button was picked but the root check failed and
 * the install fell back to the normal path. The choice runnable posts it to the UI thread.
 */
package com.tencent.transfer.ui;

import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;

class SilentInstallPositiveToastRunnable implements Runnable
{
	final SilentInstallChoiceRunnable parent;

	SilentInstallPositiveToastRunnable(SilentInstallChoiceRunnable silentinstallchoicerunnable)
	{
		parent = silentinstallchoicerunnable;
	}

	public void run()
	{
		Toast.makeText(parent.listener.parent.activity,
				parent.listener.parent.activity.getResources().getString(
						R.string.install_soft_not_enable_toast), Toast.LENGTH_SHORT).show();
	}
}
