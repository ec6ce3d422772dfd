/*
 * Button listener that picks an action from the activity's downloadState: 0 starts a download and
 * records a usage event, 1 cancels it, 2 calls openBelnonor, and 3 disables install-all and
 * installs. Any other state does nothing.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.services.download.ButtonClickListener;
import com.tencent.wscl.common.PLog;

/**
 * Install state click listener
 */
class InstallStateClickListener implements ButtonClickListener
{
    final InstallSoftActivity activity;

    InstallStateClickListener(InstallSoftActivity activity)
    {
        this.activity = activity;
    }

    public void onCancelClick()
    {
        activity.cancelDownload();
    }

    public void onDownloadClick()
    {
        activity.startDownload();
        // Usage event 90111 is recorded after the download has been started, then a log line notes
        // it.
        SoftUseInfoUploadLogic.add(90111);
        PLog.i("InstallSoftActivity",
                "EModelID._EMID_WeShare_Receive_Software_Download_BelnoNor_Btn_Click has upload!!!");
    }

    public void onInstallClick()
    {
        // Install-all is disabled before installing, so it cannot be pressed during this install.
        activity.setInstallAllEnabled(false);
        activity.installSoft();
    }

    public void onOpenClick()
    {
        activity.openBelnonor();
    }

    @Override
    public void onClick(View view)
    {
        switch (activity.downloadState)
        {
            case 0:
                onDownloadClick();
                break;
            case 1:
                onCancelClick();
                break;
            case 2:
                onOpenClick();
                break;
            case 3:
                onInstallClick();
                break;
        }
    }
}
