package com.tencent.transfer.ui;

import android.content.DialogInterface;

/**
 * Finishes the server page when the dialog is cancelled
 */
class ServerFinishCancelListener implements DialogInterface.OnCancelListener {

    final ServerFinishActivity activity;

    ServerFinishCancelListener(ServerFinishActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.
     * content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, for example with back, finishes the server page without calling
        // stopTransfer first.
        activity.goToChooseActivity();
    }
}
