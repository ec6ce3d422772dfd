/*
 * On a click on the cancel view, asks the user to confirm stopping the transfer. Confirming marks
 * the activity as cancelled, opens a waiting dialog and asks shiftLogic to cancel the transfer.
 */
package com.tencent.transfer.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.util.DialogUtil;

class ShiftingCancelClickListener implements View.OnClickListener {

    final ShiftingActivity activity;

    ShiftingCancelClickListener(final ShiftingActivity argActivity) {
        activity = argActivity;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = DialogUtil.createDialogIfContextValid(activity, "", "",
                activity.getString(R.string.shifting_cancel_wording), R.drawable.cancel,
                activity.getString(R.string.shifting_cancel_revert),
                activity.getString(R.string.shifting__cancel_confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int which) {
                        // Only the negative button starts the cancellation; any other button
                        // leaves the transfer running.
                        if (which == Dialog.BUTTON_NEGATIVE) {
                            // The flag is set before cancelTransfer runs, so it is already true
                            // while the cancellation is under way.
                            activity.hasCancelled = true;
                            ShiftingActivity.openWaitingDialog(activity, activity.getString(R.string.canceling));
                            activity.shiftLogic.cancelTransfer();
                        }
                    }

                }, null, false, 17);
        // The dialog may be null, and it is not shown on an activity that is already finishing.
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

}
