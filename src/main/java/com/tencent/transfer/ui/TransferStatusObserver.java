/*
 * Observer that takes the TransferStatusMsg from each message's obj and hands it to
 * ServerFinishActivity.handleTransferStatus, on whatever thread notifyMessage is called from.
 */
package com.tencent.transfer.ui;

import android.os.Message;

import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.access.TransferStatusMsg;

/**
 * Transfer status listener
 */
class TransferStatusObserver implements ILogicObsv {

    final ServerFinishActivity activity;

    TransferStatusObserver(final ServerFinishActivity argActivity) {
        activity = argActivity;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tencent.transfer.sdk.access.ILogicObsv#notifyMessage(android.os.Message
     * )
     */
    @Override
    public void notifyMessage(Message msg) {
        // obj must be a TransferStatusMsg or the cast throws; a null obj is passed on unchanged.
        TransferStatusMsg transferStatusMsg = (TransferStatusMsg) msg.obj;
        activity.handleTransferStatus(transferStatusMsg);
    }
}
