/*
 * Redraws the install screen's list by telling its adapter that the data changed.
 */
package com.tencent.transfer.ui;

class InstallSoftNotifyRunnable implements Runnable
{
	final InstallSoftActivity activity;

	InstallSoftNotifyRunnable(InstallSoftActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.softAdapter.notifyDataSetChanged();
	}
}
