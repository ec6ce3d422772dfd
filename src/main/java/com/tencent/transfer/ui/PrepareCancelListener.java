/*
 * Cancelling the prepare screen's dialog returns to the chooser and finishes the prepare screen.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;
import android.content.Intent;

class PrepareCancelListener implements DialogInterface.OnCancelListener {
    final PrepareActivity activity;

    PrepareCancelListener(PrepareActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        Intent intent = new Intent();
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing chooser in the task is reused
        // and the activities above it close.
        intent.setFlags(67108864);
        intent.setClass(activity, ChooseActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
