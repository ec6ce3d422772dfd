/*
 * Runs one import off the message thread: builds a TransferControllerImpl on the app context,
 * stores it in the server's controller field so a later code 1 message can reach it, attaches the
 * status relay, then hands over the list.
 */
package com.tencent.transfer.importdata;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.apps.progress.TransferControllerImpl;

import java.util.List;

class ImportDataWorker extends Thread {
    final ImportDataBackServer server;
    private List importList = null;

    public ImportDataWorker(ImportDataBackServer server, List list) {
        super();
        this.server = server;
        this.importList = list;
    }

    @Override
    public void run() {
        server.controller = new TransferControllerImpl(AppContextHolder.context);
        server.controller.setListener(new ImportDataProgressListener(server));
        server.controller.transfer(importList);
    }
}
