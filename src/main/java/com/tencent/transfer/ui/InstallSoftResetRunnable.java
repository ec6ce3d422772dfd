/*
 * Does the same reset as the cannot-install case but without the toast: it clears finishedFlag,
 * sets operateType to 0, rechecks installed versions and posts message 10.
 */
package com.tencent.transfer.ui;

class InstallSoftResetRunnable implements Runnable
{
	final InstallSoftActivity activity;

	InstallSoftResetRunnable(InstallSoftActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.finishedFlag = false;
		activity.mSelectApkItem.operateType = 0;
		activity.checkInstalledVersion();
		activity.installHandler.sendEmptyMessage(10);
	}
}
