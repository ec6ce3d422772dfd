/*
 * Removes the row at the given position from the install list, then updates the empty view, which
 * may need showing if that row was the last.
 */
package com.tencent.transfer.ui;

class InstallSoftRemoveItemRunnable implements Runnable
{
	final InstallSoftActivity activity;
	final int position;

	InstallSoftRemoveItemRunnable(InstallSoftActivity installsoftactivity, int i)
	{
		activity = installsoftactivity;
		position = i;
	}

	public void run()
	{
		activity.softAdapter.removeItem(position);
		activity.updateEmptyView();
	}
}
