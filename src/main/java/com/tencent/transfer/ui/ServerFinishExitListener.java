package com.tencent.transfer.ui;

import android.content.DialogInterface;

import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.wscl.common.NotificationHelper;

/**
 * Ensures exit
 */
class ServerFinishExitListener implements DialogInterface.OnClickListener {

    final ServerFinishActivity activity;

    ServerFinishExitListener(final ServerFinishActivity argActivity) {
        activity = argActivity;
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.
     * content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the negative button exits. The positive button leaves the transfer running and just
        // lets the dialog close.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // does nothing
            }
                break;
            case DialogInterface.BUTTON_NEGATIVE: {
                // soft use info update
                SoftUseInfoUploadLogic.add(90084);
                // exits
                activity.stopImport();
                activity.goToChooseActivity();
                // The notification flag is cleared before all notifications are cancelled. When
                // importLogic is null, only the flag step is skipped.
                if (null != activity.importLogic && activity.importLogic.isSendNotification()) {
                    activity.importLogic.setIsSendNotification(false);
                }
                NotificationHelper.cancelAll(activity);
            }
                break;
            default:
                break;
        }
    }
}
