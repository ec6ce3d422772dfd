/*
 * Whichever button is pressed, creates the activity's SmsDefaultHelper on first use and keeps it
 * on the activity for later clicks, then calls its requestDefault and dismisses the dialog.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

import com.tencent.transfer.tool.SmsDefaultHelper;

class ServerFinishDialogClickListener implements DialogInterface.OnClickListener {
    final ServerFinishActivity activity;

    ServerFinishDialogClickListener(ServerFinishActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (activity.smsHelper == null) {
            activity.smsHelper = new SmsDefaultHelper(activity);
        }
        activity.smsHelper.requestDefault();
        dialog.dismiss();
    }
}
