/*
 * Cancelling the software install dialog returns to the chooser, reaching the activity through the
 * owning click listener, with the same result as the negative button.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

class ServerFinishSoftwareCancelListener implements DialogInterface.OnCancelListener {
    final ServerFinishClickListener clickListener;

    ServerFinishSoftwareCancelListener(ServerFinishClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onCancel(DialogInterface dialog) {
        clickListener.activity.goToChooseActivity();
    }
}
