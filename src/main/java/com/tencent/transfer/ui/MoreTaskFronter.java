/*
 * Brings the task with the given id to the foreground through the ActivityManager service, looked
 * up on the passed context, with no extra move flags.
 */
package com.tencent.transfer.ui;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;

class MoreTaskFronter
{
    final MoreActivity activity;


    MoreTaskFronter(MoreActivity moreactivity)
    {
        activity = moreactivity;
    }

    public void bringTaskToFront(Context context, int i)
    {
        Context appContext = AppContextHolder.context;
        ((ActivityManager)context.getSystemService("activity")).moveTaskToFront(i, 0);
    }
}
