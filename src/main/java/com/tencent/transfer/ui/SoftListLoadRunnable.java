/*
 * Deletes the file at each OperateDetail's path in the list, on whatever thread runs it, then
 * posts ShowEmptyListRunnable to the UI thread to clear the list view.
 */
package com.tencent.transfer.ui;

import com.tencent.transfer.services.dataprovider.entity.OperateDetail;
import com.tencent.transfer.services.download.DownloadUtil;

import java.util.List;

/**
 * Deletes the files of the given soft list, then shows the empty list
 */
class SoftListLoadRunnable implements Runnable
{
    final InstallSoftActivity activity;
    final List list;

    SoftListLoadRunnable(InstallSoftActivity activity, List list)
    {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run()
    {
        for (OperateDetail data : (List<OperateDetail>) list)
        {
            DownloadUtil.deleteFile(data.path);
        }

        // View changes are posted to the UI thread because the deletes may run on a background
        // thread.
        activity.runOnUiThread(new ShowEmptyListRunnable(this));
    }
}
