/*
 * Leaves the pack screen by calling exitSender first, logging, and then finishing the activity, so
 * sender teardown runs before the screen closes.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.tencent.wscl.common.PLog;

class PackFinishListener implements android.view.View.OnClickListener
{
    final PackActivity activity;


    PackFinishListener(PackActivity packactivity)
    {
        activity = packactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.exitSender();
        PLog.debug("PackActivity", "finish()");
        activity.finish();
    }
}
