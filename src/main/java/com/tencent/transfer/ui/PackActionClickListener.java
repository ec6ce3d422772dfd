/*
 * Forwards a tap on its view to the pack screen's startShiftIfReady, with no checks of its own.
 */
package com.tencent.transfer.ui;

import android.view.View;

class PackActionClickListener implements android.view.View.OnClickListener
{
    final PackActivity activity;

    PackActionClickListener(PackActivity packactivity)
    {
        activity = packactivity;
    }

    @Override
    public void onClick(View view)
    {
       activity.startShiftIfReady();

    }
}
