/*
 * Shows the not-enabled toast when the prompt reports a button that is neither positive nor
 * negative. The choice runnable posts it to the UI thread, and it reaches the activity through
 * that runnable's listener and dialog runnable.
 */
package com.tencent.transfer.ui;

import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;

class SilentInstallDefaultToastRunnable implements Runnable
{
	final SilentInstallChoiceRunnable parent;

	SilentInstallDefaultToastRunnable(SilentInstallChoiceRunnable silentinstallchoicerunnable)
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
