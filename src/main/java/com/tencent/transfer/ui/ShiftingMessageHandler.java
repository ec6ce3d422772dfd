/*
 * Passes the TransferStatusMsg carried by message 9 to ShiftingActivity.onTransferStatus on the
 * handler's thread; any other code is ignored.
 */
package com.tencent.transfer.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.transfer.sdk.access.TransferStatusMsg;

/**
 * Processes transfer status change messages
 */
class ShiftingMessageHandler extends Handler {

    final ShiftingActivity activity;

    ShiftingMessageHandler(final ShiftingActivity argActivity) {
        activity = argActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9:
                // obj must be a TransferStatusMsg or the cast fails; a null obj is passed through
                // as is.
                TransferStatusMsg status = (TransferStatusMsg) msg.obj;
                activity.onTransferStatus(status);
                break;
            default:
                break;
        }
    }

}
