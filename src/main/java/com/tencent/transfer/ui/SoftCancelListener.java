/*
 * Dialog listener where the negative button deletes all soft entries through deleteAll and then
 * records usage event 90046; other buttons do nothing here.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;

/**
 * Soft cancel install dialog listener
 */
class SoftCancelListener implements DialogInterface.OnClickListener
{
    final InstallSoftActivity activity;

    SoftCancelListener(InstallSoftActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_NEGATIVE)
        {
            activity.deleteAll();
            SoftUseInfoUploadLogic.add(90046);
        }
    }
}
