/*
 * Dialog button listener that dismisses the dialog only when the negative button is pressed;
 * positive and neutral clicks do nothing here.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

/**
 * Dismiss dialog listener
 */
class DismissDialogListener implements DialogInterface.OnClickListener
{
    final MoreActivity activity;

    DismissDialogListener(MoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_NEGATIVE)
        {
            dialog.dismiss();
        }
    }
}
