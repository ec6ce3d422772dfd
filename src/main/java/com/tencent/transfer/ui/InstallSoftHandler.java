/*
 * Turns download and install messages into activity updates: 1 marks a download started, 2 and 6
 * update progress and state, 3 calls onDownloadCanceled, 4 and 5 both report a network error, 11
 * installs the next queued item and 12 refreshes install state. Unknown codes are ignored.
 */
package com.tencent.transfer.ui;

import android.os.Handler;
import android.os.Message;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * Install soft activity handler
 */
class InstallSoftHandler extends Handler
{
    final InstallSoftActivity activity;

    InstallSoftHandler(InstallSoftActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1:
                // Start download
                activity.downloadButton.setText(R.string.more_recommend_cancel_download);
                activity.descriptionText.setText(
                        activity.getString(R.string.more_recommend_downloading)
                                + "0" + activity.getString(R.string.more_recommend_download_progress));
                // State 1 makes InstallStateClickListener treat the next button tap as cancel.
                activity.downloadState = 1;
                break;
            case 2:
                // Update progress
                activity.updateDownloadProgress((Long) message.obj);
                break;
            case 3:
                activity.onDownloadCanceled();
                break;
            case 4:
                // GET_FILE_SIZE_FAIL
                activity.onNetworkError();
                break;
            case 5:
                // DOWNLOAD FAILED
                activity.onNetworkError();
                break;
            case 6:
                // Status changed
                activity.updateDownloadState(message.arg1);
                break;
            case 11:
                activity.installNextFromQueue();
                break;
            case 12:
                // The refresh runs on a new background thread rather than on this handler's own
                // thread.
                new Thread(new InstallSoftRefreshRunnable2(this)).start();
                break;
        }
    }
}
