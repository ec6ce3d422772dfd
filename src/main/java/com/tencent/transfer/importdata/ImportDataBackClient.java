/*
 * Client side of the import transfer: startTransfer and cancelTransfer post messages whose arg1
 * codes (0 start, 1 cancel) match the cases in ImportDataBackServer.onMessage. onMessage receives
 * the code 2 status updates relayed by ImportDataProgressListener. The transferring flag goes true
 * when a start is posted and is cleared only when a TRANSFER_ALL_END status arrives, so it stays
 * true after a cancel until that status comes back. Each status is rewrapped in a new Message for
 * the observer, if one is set.
 */
package com.tencent.transfer.importdata;

import android.os.Message;

import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.access.UTransferState;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackClient;

import java.util.List;

public class ImportDataBackClient extends BaseBackClient implements ImportDataController {

    private static String TAG = "ImportDataBackClient";

    private ILogicObsv observer;
    private boolean transferring = false;

    ImportDataBackClient() {
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.arg1) {
            case 2: // 传输状态通知
                TransferStatusMsg tsd = (TransferStatusMsg) msg.obj;
                // The flag is cleared before the observer is notified, so an observer that calls
                // isTransferring from its callback already sees false.
                if (tsd.getStatus() == UTransferState.TRANSFER_ALL_END) {
                    PLog.i(TAG, "TRANSFER_ALL_END");
                    this.transferring = false;
                }
                if (observer != null) {
                    Message notifyMessage = new Message();
                    notifyMessage.obj = tsd;
                    observer.notifyMessage(notifyMessage);
                }
                break;
            default:
                break;
        }
    }

    // ==public methods

    @Override
    public void setObserver(ILogicObsv obs) {
        this.observer = obs;
    }

    @Override
    public void startTransfer(List transferItems) {
        PLog.i(TAG, "TRANSFER_ALL_BEGIN");

        this.transferring = true;

        Message msg = Message.obtain();
        msg.arg1 = 0; // 开始传输
        msg.obj = transferItems;
        sendToServer(msg);
    }

    @Override
    public void cancelTransfer() {
        Message msg = Message.obtain();
        msg.arg1 = 1; // 取消传输
        sendToServer(msg);
    }

    @Override
    public boolean isTransferring() {
        return transferring;
    }
}
