/*
 * Receives the silent-install prompt's button clicks and passes the chosen button to
 * SilentInstallChoiceRunnable on a new thread, so the root check and the install calls run off the
 * UI thread.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

class SilentInstallClickListener implements android.content.DialogInterface.OnClickListener
{
	final SilentInstallDialogRunnable parent;

	SilentInstallClickListener(SilentInstallDialogRunnable silentinstalldialogrunnable)
	{
		parent = silentinstalldialogrunnable;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		(new Thread(new SilentInstallChoiceRunnable(this, i))).start();
	}
}
