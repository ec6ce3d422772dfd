/*
 * Dialog click handler that opens the feedback screen only for the negative button (-2,
 * DialogInterface.BUTTON_NEGATIVE); other buttons do nothing here.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

import com.tencent.transfer.ui.util.FeedbackLogic;

class PackDialogCancelListener implements android.content.DialogInterface.OnClickListener
{
    final PackActivity activity;

    PackDialogCancelListener(PackActivity packactivity)
    {
        activity = packactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(i == -2)
            FeedbackLogic.openFeedback(activity);
    }
}
