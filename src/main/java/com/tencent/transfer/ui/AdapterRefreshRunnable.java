/*
 * Runnable that tells the install activity's soft list adapter its data changed, so the list view
 * redraws its rows.
 */
package com.tencent.transfer.ui;

/**
 * Adapter refresh runnable
 */
class AdapterRefreshRunnable implements Runnable
{
    final InstallSoftActivity activity;

    AdapterRefreshRunnable(InstallSoftActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.softAdapter.notifyDataSetChanged();
    }
}
