/*
 * Sets the prompt's item to operateType 1 and redraws the install list. The cast requires that the
 * item given to the dialog runnable is an OperateDetail.
 */
package com.tencent.transfer.ui;

import com.tencent.transfer.services.dataprovider.entity.OperateDetail;

class SilentInstallEnableRunnable implements Runnable
{
	final SilentInstallChoiceRunnable parent;

	SilentInstallEnableRunnable(SilentInstallChoiceRunnable silentinstallchoicerunnable)
	{
		parent = silentinstallchoicerunnable;
	}

	public void run()
	{
		((OperateDetail) parent.listener.parent.item).operateType = 1;
		parent.listener.parent.activity.softAdapter.notifyDataSetChanged();
	}
}
