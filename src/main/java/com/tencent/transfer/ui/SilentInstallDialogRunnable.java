/*
 * Builds and shows the prompt that asks whether to enable silent install. It keeps the activity,
 * the item and its list position so the click and cancel listeners can reach them later. Clicks go
 * to SilentInstallClickListener and cancels go to SilentInstallCancelListener. A cancel always
 * falls back to doNormalInstall with these same fields; a click does so unless the positive button
 * is picked with root access.
 */
package com.tencent.transfer.ui;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.util.DialogUtil;

class SilentInstallDialogRunnable implements Runnable
{
	final InstallSoftActivity activity;
	final Object item;
	final int position;

	SilentInstallDialogRunnable(InstallSoftActivity installsoftactivity, Object obj, int i)
	{
		activity = installsoftactivity;
		item = obj;
		position = i;
	}

	public void run()
	{
		android.content.DialogInterface.OnClickListener onclicklistener = new SilentInstallClickListener(
				this);
		android.content.DialogInterface.OnCancelListener oncancellistener = new SilentInstallCancelListener(
				this);
		DialogUtil
				.createDialog(
						activity,
						activity.getResources().getString(
								R.string.install_soft_enable_silent_install_title),
						null,
						activity.getResources().getString(
								R.string.install_soft_enable_silent_install_detail),
						R.drawable.icon_ask_for_silent_install,
						activity.getResources().getString(R.string.install_soft_enable),
						activity.getResources().getString(R.string.install_soft_not_enable),
						onclicklistener, oncancellistener, false, 17).show();
	}
}
