/*
 * Server side of the import transfer: code 0 starts a new ImportDataWorker thread on the item
 * list, and code 1 calls start on the controller stored by a worker, if one exists.
 */
package com.tencent.transfer.importdata;

import android.os.Message;

import com.tencent.transfer.apps.progress.TransferController;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;

import java.util.List;

public class ImportDataBackServer extends BaseBackServer {

    /**
     * Written by ImportDataWorker on its own thread and null until a worker has run, which the
     * code 1 case checks.
     */
    TransferController controller;

    ImportDataBackServer() {

    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.arg1) {
            case 0: // 开始传输
                new ImportDataWorker(this, (List) msg.obj).start();
                break;
            case 1: // 取消传输
                if (controller != null) {
                    controller.start();
                }
                break;
            default:
                break;
        }
    }
}
