/*
 * Runs when the silent-install prompt is cancelled. It stores -1 under key_silent_install and
 * shows the not-enabled toast on the UI thread. It then falls back to doNormalInstall, using the
 * position and item that the dialog runnable holds.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

import com.tencent.transfer.tool.PrefsStore;
import com.tencent.wscl.common.PLog;

class SilentInstallCancelListener implements android.content.DialogInterface.OnCancelListener
{
	final SilentInstallDialogRunnable parent;

	SilentInstallCancelListener(SilentInstallDialogRunnable silentinstalldialogrunnable)
	{
		parent = silentinstalldialogrunnable;
	}

	public void onCancel(DialogInterface dialoginterface)
	{
		PLog.i("InstallSoftActivity", "onCancel");
		PrefsStore.setInt("key_silent_install", -1);
		parent.activity.runOnUiThread(new SilentInstallCancelToastRunnable(this));
		parent.activity.doNormalInstall(parent.position, parent.item);
	}
}
