/*
 * Server half of the background pair. A start message (arg1 0) launches a TransferThread for the
 * attached TransferTask, and a stop message (arg1 1) stops the transformer. startTransferTask lets
 * only one transfer run at a time by checking and setting isTransferring under a lock. Transformer
 * status callbacks go back to the client with arg1 2, and TRANSFER_ALL_END clears the flag so a
 * new transfer can start.
 */
package com.tencent.transfer.backserver;

import android.os.Message;

import com.tencent.transfer.apps.transformer.TransformerApi;
import com.tencent.transfer.apps.transformer.TransformerImpl;
import com.tencent.transfer.apps.transformer.TransformerListener;
import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.access.UTransferState;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;

public class TransferBackServer extends BaseBackServer implements TransformerListener {
    private static final String LOGTAG = "TransferBackServer";
    /**
     * Volatile because onStatusChanged writes it outside the synchronized block in
     * startTransferTask.
     */
    private volatile boolean        isTransferring  = false;
    private final TransformerApi transferInstance = new TransformerImpl();

    TransferBackServer() {
        FileLogger.log(LOGTAG, "TransferBackServer hashCode = " + transferInstance.hashCode());
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.arg1) {
            case 0: // start transfer
                    PLog.info(LOGTAG, "msg START_TRANSFER to start TransferThread");
                    // The transfer starts on its own thread, so handling this message does not
                    // wait for setup.
                    TransferThread t = new TransferThread(this, (TransferTask)msg.obj);
                    t.setName("TRANSFER_DATA");
                    t.start();
                break;
            case 1: // stop transfer
                stopTransfer();
                break;
        }
    }

    void startTransferTask(TransferTask task) {
        // Checking and setting the flag under one lock keeps two start requests from both passing
        // the check.
        synchronized (this) {
            if (isTransferring) {
                PLog.error(LOGTAG, "isTransfering return");
                return;
            }
            if (transferInstance != null && task != null) {
                isTransferring = true;
            }
        }

        // Setup runs outside the lock; the listener is set before start so status from this run
        // reaches onStatusChanged.
        if (transferInstance != null && task != null) {
            transferInstance.initialize(task.getContext(), task.getHeaders());
            transferInstance.setTransferType(task.getTransferType());
            transferInstance.setTransformers(task.getTasks());
            transferInstance.setListener(this);
            transferInstance.start();
        }
    }

    private void stopTransfer() {
        if (transferInstance != null) {
        	transferInstance.stop();           
        }
        
    }

    @Override
    public void onStatusChanged(TransferStatusMsg statusMsg) {
        if (null != statusMsg) {
            if (statusMsg.getStatus() == UTransferState.TRANSFER_ALL_END) {
                // Only the final status clears the flag; other statuses leave later start requests
                // rejected.
                isTransferring = false;
            }
            Message m = Message.obtain();
            m.arg1 = 2; // transfer status
            m.obj = statusMsg;
            sendToClient(m);
        }
    }
}
