/*
 * Shows the not-enabled toast after the user picks the negative button. The choice runnable posts
 * it to the UI thread because that runnable itself runs on a plain thread.
 */
package com.tencent.transfer.ui;

import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;

class SilentInstallNegativeToastRunnable implements Runnable
{
	final SilentInstallChoiceRunnable parent;

	SilentInstallNegativeToastRunnable(SilentInstallChoiceRunnable silentinstallchoicerunnable)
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
