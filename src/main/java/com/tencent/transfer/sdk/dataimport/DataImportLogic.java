/*
 * Adapts an import controller, taken from the background service registered as "WsBackground", to
 * the IDataImportLogic interface. The constructor fetches the controller once; observer, start,
 * stop and status calls are then forwarded to it unchanged, so progress reaches whichever observer
 * was last set on it.
 */
package com.tencent.transfer.sdk.dataimport;

import com.tencent.transfer.importdata.ImportDataController;
import com.tencent.transfer.sdk.access.IDataImportLogic;
import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

import java.util.List;

public class DataImportLogic implements IDataImportLogic {

    private boolean notify = false;

    private ImportDataController mImportClient;

    public DataImportLogic() {
        // The service is looked up by name on each construction, and the controller is then
        // fetched from it with key 8196.
        BackgroundManager mService = (BackgroundManager) WsServiceContext.getService("WsBackground");
        if (mImportClient == null) {
            mImportClient = (ImportDataController) mService.getClient(8196);
        }
    }

    /**
     * Sets the import listener.
     * 
     * @param obsv the obsv
     */
    @Override
    public void setObserver(ILogicObsv obsv) {
        this.mImportClient.setObserver(obsv);
    }

    /**
     * Begins to import.
     * 
     * @param dataList the data list
     */
    @Override
    public void startImport(List dataList) {
        this.mImportClient.startTransfer(dataList);
    }

    @Override
    public void stopImport() {
        this.mImportClient.cancelTransfer();
    }

    @Override
    public boolean isImportIng() {
        return mImportClient.isTransferring();
    }

    @Override
    public boolean isSendNotification() {
        // The notification flag lives only in this object; nothing here passes it to the
        // controller.
        return notify;
    }

    @Override
    public void setIsSendNotification(boolean isSendNotification) {
        notify = isSendNotification;

    }

}
