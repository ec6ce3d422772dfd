/*
 * Runnable that opens a GET connection to the download address and reads the content length into
 * the activity. It then either hands the still-open connection to the activity's update manager,
 * or reports failure by sending message 4 to the UI handler. Failures while opening or connecting
 * also send 4 and close the connection first.
 */
package com.tencent.transfer.ui;

import com.tencent.wscl.common.PLog;

import java.net.HttpURLConnection;
import java.net.URL;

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
    	// Reset first so a zero content length ends in the error branch below.
    	MoreActivity.lastProgress = 0;
        activity.needDownloadSize = 0;
        HttpURLConnection httpurlconnection = null;
        try
        {
            URL url = new URL("https://download.example/s?aid=index&g_f=462");
            httpurlconnection = (HttpURLConnection)url.openConnection();
            httpurlconnection.setDoInput(true);
            httpurlconnection.setRequestMethod("GET");
            httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            // connect throws on network failure, which lands in the catch and sends message 4,
            // handled as a network error by MoreActivityHandler2.
            httpurlconnection.connect();
            activity.needDownloadSize = httpurlconnection.getContentLength();
            PLog.info("MoreActivity", (new StringBuilder()).append("downloadSize:").append(activity.needDownloadSize).toString());
        }
        catch(Exception exception)
        {
            activity.uiHandler.sendEmptyMessage(4);
            if(httpurlconnection != null)
            {
                httpurlconnection.disconnect();
            }
            return;
        }
        // A connect failure has already been reported above and does not reach here.
        if(activity.needDownloadSize != 0 && httpurlconnection != null)
        {
        	// The connection is not closed on this path; it is passed on with the expected size.
        	activity.updateManager.download("https://download.example/s?aid=index&g_f=462", activity.needDownloadSize, httpurlconnection);
        } else
        {
            if(httpurlconnection != null)
            {
                httpurlconnection.disconnect();
            }
            activity.uiHandler.sendEmptyMessage(4);
        }
    }
}
