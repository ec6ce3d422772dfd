/*
 * Refreshes the install screen after a load: it redraws the list, updates the empty view, and then
 * hides the progress indicator.
 */
package com.tencent.transfer.ui;

class InstallSoftRefreshRunnable implements Runnable
{
	final InstallSoftActivity activity;

	InstallSoftRefreshRunnable(InstallSoftActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.softAdapter.notifyDataSetChanged();
		activity.updateEmptyView();
		activity.dismissProgress();
	}
}
