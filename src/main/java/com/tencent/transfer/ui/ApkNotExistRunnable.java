/*
 * Shows a toast saying a package file is missing, then removes that row from the install screen's
 * soft adapter and redraws the list so the removed row disappears.
 */
package com.tencent.transfer.ui;

import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;

class ApkNotExistRunnable implements Runnable
{
	final InstallSoftActivity activity;
	final int position;

	ApkNotExistRunnable(InstallSoftActivity installsoftactivity, int i)
	{
		activity = installsoftactivity;
		position = i;
	}

	public void run()
	{
		Toast.makeText(activity, activity.getString(R.string.str_apk_not_exist), Toast.LENGTH_SHORT)
				.show();
		activity.softAdapter.removeItem(position);
		activity.softAdapter.notifyDataSetChanged();
	}
}
