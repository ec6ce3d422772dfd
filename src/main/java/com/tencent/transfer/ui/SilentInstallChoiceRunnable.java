/*
 * Acts on the button picked in the silent-install prompt and runs on a plain thread that the click
 * listener starts. Every branch writes the choice under key_silent_install. Only the positive
 * button with root access stores 1 and queues the item for silent install; every other outcome
 * stores -1, shows a toast and falls back to doNormalInstall. UI work goes through runOnUiThread
 * because this code runs off the main thread.
 */
package com.tencent.transfer.ui;

import com.tencent.transfer.silentinstall.SilentInstallManager;
import com.tencent.transfer.services.dataprovider.entity.OperateDetail;
import com.tencent.transfer.tool.PrefsStore;
import com.tencent.transfer.tool.RootUtil;
import com.tencent.wscl.common.PLog;

class SilentInstallChoiceRunnable implements Runnable
{
	final SilentInstallClickListener listener;
	final int which;

	SilentInstallChoiceRunnable(SilentInstallClickListener silentinstallclicklistener, int i)
	{
		listener = silentinstallclicklistener;
		which = i;
	}

	public void run()
	{
		switch (which)
		{
			// -2 is DialogInterface.BUTTON_NEGATIVE.
			case -2:
				PLog.i("InstallSoftActivity", "BUTTON_NEGATIVE");
				PrefsStore.setInt("key_silent_install", -1);
				listener.parent.activity.runOnUiThread(new SilentInstallNegativeToastRunnable(this));
				listener.parent.activity.doNormalInstall(listener.parent.position, listener.parent.item);
				break;
			// -1 is DialogInterface.BUTTON_POSITIVE; the root check then decides whether the
			// silent path can be used.
			case -1:
				PLog.i("InstallSoftActivity", "BUTTON_POSITIVE");
				if (RootUtil.hasRootPermission())
				{
					PrefsStore.setInt("key_silent_install", 1);
					SilentInstallManager.getInstance().addToQueue((OperateDetail) listener.parent.item);
				}
				else
				{
					PrefsStore.setInt("key_silent_install", -1);
					listener.parent.activity.runOnUiThread(new SilentInstallPositiveToastRunnable(this));
					listener.parent.activity.doNormalInstall(listener.parent.position,
							listener.parent.item);
				}
				// Runs after both root outcomes, so the item's operateType becomes 1 and the list
				// redraws even when the install fell back to the normal path.
				listener.parent.activity.runOnUiThread(new SilentInstallEnableRunnable(this));
				break;
			default:
				PLog.i("InstallSoftActivity", "default");
				PrefsStore.setInt("key_silent_install", -1);
				listener.parent.activity.runOnUiThread(new SilentInstallDefaultToastRunnable(this));
				listener.parent.activity.doNormalInstall(listener.parent.position, listener.parent.item);
				break;
		}
	}
}
