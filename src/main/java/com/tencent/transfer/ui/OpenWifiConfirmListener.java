package com.tencent.transfer.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.wscl.common.PLog;

/**
 * Wi-Fi could not be turned on because airplane mode is on: the confirm button opens the
 * airplane mode settings so the user can turn it off, and closes the dialog.
 */
class OpenWifiConfirmListener implements DialogInterface.OnClickListener {
    final PrepareActivity activity;

    OpenWifiConfirmListener(PrepareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            activity.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        } catch (Exception e) {
            PLog.error("PrepareActivity", "open airplane mode settings: " + e.toString());
        }
    }
}
