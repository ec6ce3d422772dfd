/*
 * Runs one transfer request off the message thread. It logs each provider's data type, then calls
 * startTransferTask, which either starts the transformer or returns at once when a transfer is
 * already running.
 */
package com.tencent.transfer.backserver;

import com.tencent.transfer.apps.transformer.DataProviderBinding;
import com.tencent.wscl.common.PLog;

import java.util.Iterator;

/**
 * 数据传输线程
 */
class TransferThread extends Thread {

    final TransferBackServer server;
    private TransferTask     task = null;

    public TransferThread(TransferBackServer server, TransferTask transferTask) {
        super();
        this.server = server;
        task = transferTask;
    }

    @Override
    public void run() {
        PLog.info("TransferBackServer", "thread id " + Thread.currentThread().getId());

        Iterator it = task.getTasks().iterator();
        while (it.hasNext()) {
            DataProviderBinding t = (DataProviderBinding)it.next();
            PLog.info("TransferBackServer", "task sync type is " + t.getDataType());
        }
        // Starts the transformer, or logs and returns if a transfer is already running.
        server.startTransferTask(task);
    }
}
