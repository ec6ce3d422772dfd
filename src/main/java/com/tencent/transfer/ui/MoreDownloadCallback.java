/*
 * Bridges download events to the more screen by turning each callback into a numbered message on
 * the activity's uiHandler, so views are only touched on that handler's thread. Progress becomes
 * 2, a status change 6, a start 3, and a finish either 3 or 5.
 */
package com.tencent.transfer.ui;

import android.os.Bundle;
import android.os.Message;

import com.tencent.transfer.services.download.DownloadListener;

class MoreDownloadCallback
    implements DownloadListener
{
    final MoreActivity activity;
    
	MoreDownloadCallback(MoreActivity moreactivity)  { activity = moreactivity; }

    @Override
    public void onProgress(long l)
    {
        Message message = activity.uiHandler.obtainMessage();
        message.what = 2;
        message.obj = Long.valueOf(l);
        activity.uiHandler.sendMessage(message);
    }

    @Override
    public void onStatusChanged(int i)
    {
        Message message = activity.uiHandler.obtainMessage();
        message.what = 6;
        message.arg1 = i;
        activity.uiHandler.sendMessage(message);
    }

    @Override
    public void onStart()
    {
        activity.uiHandler.sendEmptyMessage(3);
    }

    @Override
    public void onFinish(Bundle bundle)
    {
        // An errcode of -3003 is handled like a start, resetting the state. Any other finish,
        // including a missing code read as 0, goes to the network-error reset.
        if(bundle.getInt("errcode", 0) == -3003)
        {
            activity.uiHandler.sendEmptyMessage(3);
            return;
        } else
        {
            activity.uiHandler.sendEmptyMessage(5);
            return;
        }
    }

}
