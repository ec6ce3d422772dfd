/*
 * Routes taps on the more screen's download button to one of four actions, chosen by the
 * activity's downloadState: 0 starts a download, 1 cancels it, 2 calls openBelnonor and 3 calls
 * installBelnonor. The download and open paths first record a usage event and log it. The listener
 * keeps no state of its own and reads downloadState fresh on every click.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.services.download.ButtonClickListener;
import com.tencent.wscl.common.PLog;

class MoreActionListener implements ButtonClickListener
{
    final MoreActivity activity;
    
    MoreActionListener(MoreActivity moreactivity)
    {
        activity = moreactivity;
    }

    public void handleCancel()
    {
       activity.cancelDownload();
    }

    public void handleDownload()
    {
    	SoftUseInfoUploadLogic.add(90108);
        PLog.info("MoreActivity", "EModelID._EMID_WeShare_More_Download_BelnoNor_Btn_Click has upload!!!");
        activity.startDownload();
    }

    public void handleInstall()
    {
        activity.installBelnonor();
    }

    public void handleOpen()
    {
    	SoftUseInfoUploadLogic.add(90110);
        PLog.info("MoreActivity", "EModelID._EMID_WeShare_More_Open_BelnoNor has upload!!!");
        activity.openBelnonor();
    }

    @Override
    public void onClick(View view)
    {
        // Any other state value falls through with no action.
        switch(activity.downloadState)
        {
            case 0:
                handleDownload();
                break;

            case 1:
                handleCancel();
                break;

            case 2:
                handleOpen();
                break;

            case 3:
                handleInstall();
                break;
        }
    }
}
