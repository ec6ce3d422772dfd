/*
 * Moves a task, given by its id, to the front using the ActivityManager from the passed context.
 */
package com.tencent.transfer.ui;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;

/**
 * Task focus util class
 */
class TaskFocusHelper
{
    final InstallSoftActivity activity;

    TaskFocusHelper(InstallSoftActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Brings the given task to the front
     */
    public void bringTaskToFront(Context context, int taskId)
    {
        Context appContext = AppContextHolder.context;
        // "activity" is the value of Context.ACTIVITY_SERVICE; the context passed in is used, not
        // the stored activity.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        activityManager.moveTaskToFront(taskId, 0);
    }
}
