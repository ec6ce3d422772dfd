/*
 * Confirmation listener in the install activity: positive only dismisses the dialog; any other
 * button cancels the download, goes back to the server finish activity with CLEAR_TOP, deletes the
 * recommended package's APK and finishes this activity.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.transfer.services.download.DownloadUtil;
import com.tencent.transfer.services.download.SoftwareUtil;

/**
 * Return to server confirm listener
 */
class ReturnToServerListener implements DialogInterface.OnClickListener
{
    final InstallSoftActivity activity;

    ReturnToServerListener(InstallSoftActivity activity)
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
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(activity, ServerFinishActivity.class);
            activity.startActivity(intent);

            // Deleted after the new screen is requested; finish runs last.
            DownloadUtil.deleteFile(SoftwareUtil.getApkPath("com.tencent.qqpim"));
            activity.finish();
        }
    }
}
