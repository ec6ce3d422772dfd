/*
 * Sets the given item's operateType to 1 and redraws the install list; if the item is not an
 * OperateDetail, the cast throws ClassCastException.
 */
package com.tencent.transfer.ui;

import com.tencent.transfer.services.dataprovider.entity.OperateDetail;

class SoftEnableStateRunnable implements Runnable
{
	final InstallSoftActivity activity;
	final Object item;

	SoftEnableStateRunnable(InstallSoftActivity installsoftactivity, Object obj)
	{
		activity = installsoftactivity;
		item = obj;
	}

	public void run()
	{
		((OperateDetail) item).operateType = 1;
		activity.softAdapter.notifyDataSetChanged();
	}
}
