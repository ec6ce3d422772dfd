/*
 * Runnable that sets the install activity's recommend component to GONE, so it is hidden and takes
 * no layout space.
 */
package com.tencent.transfer.ui;

import android.view.View;

/**
 * Hide view runnable
 */
class HideViewRunnable implements Runnable
{
    final InstallSoftActivity activity;

    HideViewRunnable(InstallSoftActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.recommendComponent.setVisibility(View.GONE);
    }
}
