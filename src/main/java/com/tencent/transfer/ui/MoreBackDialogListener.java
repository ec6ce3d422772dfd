/*
 * Back-confirmation listener: the positive button only dismisses, while any other button cancels
 * the download, returns to the choose activity, deletes the downloaded APK of the recommended
 * package and finishes this activity.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.transfer.services.download.DownloadUtil;
import com.tencent.transfer.services.download.SoftwareUtil;

/**
 * Back button dialog listener
 */
class MoreBackDialogListener implements DialogInterface.OnClickListener
{
    final MoreActivity activity;

    MoreBackDialogListener(MoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            dialog.dismiss();
        }
        else
        {
            activity.cancelDownload();

            Intent intent = new Intent();
            // CLEAR_TOP removes activities above an existing choose activity in the task instead
            // of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(activity, ChooseActivity.class);
            activity.startActivity(intent);

            DownloadUtil.deleteFile(SoftwareUtil.getApkPath("com.tencent.qqpim"));
            activity.finish();
        }
    }
}
