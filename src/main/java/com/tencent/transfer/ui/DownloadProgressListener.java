/*
 * Forwards download callbacks to the install activity's installHandler as messages, so the UI work
 * runs on that handler's thread: progress as what 2, status as what 6, start as 3 and finish as 3
 * or 5.
 */
package com.tencent.transfer.ui;

import android.os.Bundle;
import android.os.Message;

import com.tencent.transfer.services.download.DownloadListener;

/**
 * Download progress listener
 */
class DownloadProgressListener implements DownloadListener
{
    final InstallSoftActivity activity;

    DownloadProgressListener(InstallSoftActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgress(long loadedLength)
    {
        Message msg = activity.installHandler.obtainMessage();
        msg.what = 2;
        // The long is boxed into a Long, which InstallSoftHandler casts back before updating the
        // progress.
        msg.obj = loadedLength;
        activity.installHandler.sendMessage(msg);
    }

    @Override
    public void onStatusChanged(int count)
    {
        Message msg = activity.installHandler.obtainMessage();
        msg.what = 6;
        // The count goes in arg1, which InstallSoftHandler passes to updateDownloadState.
        msg.arg1 = count;
        activity.installHandler.sendMessage(msg);
    }

    @Override
    public void onStart()
    {
        activity.installHandler.sendEmptyMessage(3);
    }

    @Override
    public void onFinish(Bundle bundle)
    {
        int errorCode = bundle.getInt("errcode");

        // Only -3003 maps to message 3; every other code, zero included, is sent as 5, which the
        // handler reports as a network error.
        if (errorCode == -3003)
        {
            activity.installHandler.sendEmptyMessage(3);
        }
        else
        {
            // Download failed
            activity.installHandler.sendEmptyMessage(5);
        }
    }
}
