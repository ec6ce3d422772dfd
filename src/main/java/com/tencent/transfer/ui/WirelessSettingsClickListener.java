/*
 * Opens the system wireless settings for any dialog button; if that fails, shows an error dialog
 * saying the operation is not supported.
 */
package com.tencent.transfer.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * Wireless settings click listener
 */
class WirelessSettingsClickListener implements DialogInterface.OnClickListener
{
    final MoreActivity activity;

    WirelessSettingsClickListener(MoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            // startActivity throws ActivityNotFoundException when no app handles the action, and
            // the catch turns that into the dialog.
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
        catch (Exception exception)
        {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.feedback_error))
                    .setMessage(activity.getString(R.string.feedback_str_operation_cannot_support))
                    .setPositiveButton(R.string.feedback_confirm, null)
                    .create()
                    .show();
        }
    }
}
