/*
 * Handles the software install dialog: the positive button opens the install screen with the
 * number of apps still to install, the negative button returns to the chooser, and any other
 * button does nothing.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;

class ServerFinishSoftwareDialogListener implements DialogInterface.OnClickListener {
    final ServerFinishClickListener clickListener;

    ServerFinishSoftwareDialogListener(ServerFinishClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent();
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing install screen in the
            // task is reused and the activities above it close.
            intent.setFlags(67108864);
            Bundle b = new Bundle();
            // The count is softwareAll minus softwareSucc, so 10 and 7 give 3.
            b.putInt("INTENT_LOCAL_APP_NUM", clickListener.activity.softwareAll - clickListener.activity.softwareSucc);
            intent.putExtras(b);
            intent.setClass(clickListener.activity, InstallSoftActivity.class);
            clickListener.activity.startActivity(intent);
            SoftUseInfoUploadLogic.add(90026);
        } else if(which == DialogInterface.BUTTON_NEGATIVE) {
            clickListener.activity.goToChooseActivity();
        }

    }
}
