package com.tencent.transfer.ui;

import com.tencent.wscl.common.PLog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs off the UI thread and reports back only through uiHandler messages, with code 4 for any
 * failure.
 */
class MoreDownloadTask implements Runnable
{
    final MoreActivity activity;


    MoreDownloadTask(MoreActivity moreactivity)
    {
        activity = moreactivity;
    }

    @Override
    public void run()
    {
    	// Reset first so a failed connect leaves the size at 0 and ends in the error branch below.
    	MoreActivity.lastProgress = 0;
        activity.needDownloadSize = 0;
        HttpURLConnection httpurlconnection = null;
        try
        {
            URL url = new URL("http://download.example/s?aid=index&g_f=462");
            httpurlconnection = (HttpURLConnection)url.openConnection();
            httpurlconnection.setDoInput(true);
            httpurlconnection.setRequestMethod("GET");
            httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            httpurlconnection.connect();
            activity.needDownloadSize = httpurlconnection.getContentLength();
            PLog.info("MoreActivity", (new StringBuilder()).append("downloadSize:").append(activity.needDownloadSize).toString());
        }
        catch(Exception exception)
        {
            activity.uiHandler.sendEmptyMessage(4);
        }
        // A connect failure also reaches here with size 0, so message 4 can go out a second time.
        if(activity.needDownloadSize != 0 && httpurlconnection != null)
        {
        	activity.updateManager.download("http://download.example/s?aid=index&g_f=462", activity.needDownloadSize, httpurlconnection);
        } else
        {
            activity.uiHandler.sendEmptyMessage(4);
        }
    }
}
