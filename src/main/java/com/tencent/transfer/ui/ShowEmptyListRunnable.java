/*
 * Runs on the UI thread after SoftListLoadRunnable deletes files: it empties the soft adapter,
 * hides the top bar's right button, shows the zero-source layout and dismisses the progress
 * indicator.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * Show empty list runnable
 */
class ShowEmptyListRunnable implements Runnable
{
    final SoftListLoadRunnable task;

    ShowEmptyListRunnable(SoftListLoadRunnable task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.activity.softAdapter.clearItems();
        task.activity.topBar.setRightButton(false, null);
        task.activity.findViewById(R.id.layout_source_zero).setVisibility(View.VISIBLE);
        task.activity.dismissProgress();
    }
}
