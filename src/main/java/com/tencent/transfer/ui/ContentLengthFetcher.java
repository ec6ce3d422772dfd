/*
 * Requests the download URL once to read its content length, stores it in the activity's
 * needDownloadSize, and on success hands the still-open connection to the activity's download
 * manager. On any exception, or on a length of zero, it disconnects and posts message 4 to
 * installHandler.
 */
package com.tencent.transfer.ui;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Content length fetcher
 */
class ContentLengthFetcher implements Runnable
{
    final InstallSoftActivity activity;

    ContentLengthFetcher(InstallSoftActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Both values are reset before the request, so a failed fetch leaves needDownloadSize at
        // 0.
        InstallSoftActivity.lastProgress = 0;
        activity.needDownloadSize = 0;
        HttpURLConnection conn = null;

        try
        {
            URL url = new URL("https://apps.example/s?aid=index&g_f=462");
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            conn.connect();
            // HttpURLConnection returns -1 when the server sends no length; -1 is not 0, so it
            // passes the check below and is handed to the download manager.
            activity.needDownloadSize = conn.getContentLength();
        }
        catch (Exception e)
        {
            activity.installHandler.sendEmptyMessage(4);
            if (conn != null)
            {
                conn.disconnect();
            }
            return;
        }

        if (activity.needDownloadSize != 0 && conn != null)
        {
            // The open connection is passed on and is not disconnected here.
            activity.downloadManager.download("https://apps.example/s?aid=index&g_f=462",
                    activity.needDownloadSize, conn);
        } else
        {
            if (conn != null)
            {
                conn.disconnect();
            }
            // GET_FILE_SIZE_FAIL
            activity.installHandler.sendEmptyMessage(4);
        }
    }
}
