/*
 * Client half of the background pair. It collects the transfer settings into one TransferTask and
 * sends Android Messages keyed by arg1 to the server half: 0 to start, with the task as obj, and 1
 * to stop. Status replies arrive with arg1 2 and go to the registered StatusListener.
 */
package com.tencent.transfer.backserver;

import android.content.Context;
import android.os.Message;

import com.tencent.transfer.apps.transformer.DataProviderBinding;
import com.tencent.transfer.apps.transformer.HeaderBuilder;
import com.tencent.transfer.apps.transformer.TransferType;
import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackClient;

public class BackServerHandler extends BaseBackClient implements BackServer {

    private TransferTask transferTask = new TransferTask();

    private StatusListener statusListener;

    BackServerHandler() {

    }

    @Override
    public void setTransferType(TransferType type) {
        transferTask.setTransferType(type);
    }

    @Override
    public void init(Context con, HeaderBuilder headers) {
        // Clears the provider list in place, so init must run before addTask; bindings added
        // earlier are discarded.
        transferTask.getTasks().clear();
        transferTask.setContext(con);
        transferTask.setHeaders(headers);
    }

    @Override
    public boolean addTask(DataProviderBinding task) {
        transferTask.addTask(task);
        return true;
    }

    @Override
    public boolean setHandler(StatusListener handler) {
        this.statusListener = handler;
        // Always returns false, whether or not a handler was given.
        return false;
    }

    @Override
    protected void onMessage(Message msg) {
    	switch (msg.arg1) {
        case 2: // transfer status
            // Without a listener, status messages are dropped.
            if (statusListener!=null) {
                TransferStatusMsg statusMsg = (TransferStatusMsg)msg.obj;
                statusListener.onStatus(statusMsg);
            }
            break;
        }
    }

    @Override
    public void startTransfer() {

        Message m = Message.obtain();
        m.arg1 = 0; // start transfer
        // The same TransferTask instance goes out on every start, carrying whatever state init,
        // setTransferType and addTask left in it.
        m.obj = transferTask;
        sendToServer(m);
    }

    @Override
    public void stopTransfer() {

        Message m = Message.obtain();
        m.arg1 = 1; // stop transfer
        sendToServer(m);
    }
}
