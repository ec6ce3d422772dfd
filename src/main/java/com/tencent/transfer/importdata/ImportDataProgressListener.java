/*
 * Relays each non-null transfer status from the controller to the client as a code 2 message, the
 * case that ImportDataBackClient.onMessage handles; null statuses are dropped.
 */
package com.tencent.transfer.importdata;

import android.os.Message;

import com.tencent.transfer.apps.progress.TransferStatusListener;
import com.tencent.transfer.sdk.access.TransferStatusMsg;

class ImportDataProgressListener implements TransferStatusListener {
    final ImportDataBackServer server;

    ImportDataProgressListener(ImportDataBackServer server) {
        this.server = server;
    }

    @Override
    public void onStatus(TransferStatusMsg msg) {
        if (msg != null) {
            Message m = Message.obtain();
            m.arg1 = 2; // 传输状态通知
            m.obj = msg;
            server.sendToClient(m);
        }
    }
}
