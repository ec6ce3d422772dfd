/*
 * Shared base for transfer logic. Subclasses set transferController and transferListener, and
 * TransferListener calls back into the report methods and onTransferEnd when a transfer finishes.
 * At the end the result is reported as usage statistics, the Wi-Fi lock is released, and the
 * subclass frees its resources through releaseResources. The role read from transferController
 * decides which event codes are recorded, so every reporting method needs transferController to be
 * set.
 */
package com.tencent.transfer.sdk.clientshift;

import android.content.Context;

import com.tencent.transfer.apps.transformer.TransferType;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.access.UTransferRes;
import com.tencent.transfer.sdk.transfer.TransferLogic;
import com.tencent.transfer.services.transfer.memory.TransferMemory;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

import java.util.Map;

abstract class BaseShiftLogic extends BaseLogic {
    protected TransferLogic transferController;
    protected TransferListener transferListener;
    protected BackgroundManager wsBackground = null;

    /**
     * Called last in onTransferEnd, after reporting and after the Wi-Fi lock is released.
     */
    protected abstract void releaseResources();

    protected BaseShiftLogic(Context context) {
        this.context = context;
        this.wsBackground = (BackgroundManager) WsServiceContext.getService("WsBackground");
    }

    void reportTransferDetail(Map dataTimeCost, TransferStatusMsg statusMsg) {
        SoftUseInfoUploadLogic.addTransferDetail(this.transferController.getTransferType() == TransferType.ETransferTypeClinet, dataTimeCost, statusMsg);
    }

    /**
     * Does nothing when no controller has been set.
     */
    protected void stopTransfer() {
        if (this.transferController != null) {
            this.transferController.cancelTransfer();
        }
    }

    protected void onTransferEnd(TransferStatusMsg statusMsg) {
        reportTransferResult(statusMsg);
        LogicFactory.getWifiNetworkLogic(this.context).releaseWifiLock();
        releaseResources();
    }

    /**
     * Records one event code chosen by outcome and role. Success also deletes the important log,
     * while cancel and every other result upload it. Two summary events follow with 1 for success
     * and 0 otherwise, and then everything is uploaded.
     */
    private void reportTransferResult(TransferStatusMsg statusMsg) {
        if (statusMsg.getFinalResult() == UTransferRes.TRANSFER_SUCC) {
            if (this.transferController.getTransferType() == TransferType.ETransferTypeClinet) {
                SoftUseInfoUploadLogic.add(90009);
            } else {
                SoftUseInfoUploadLogic.add(90014);
            }
            SoftUseInfoUploadLogic.deleteImportantLog();
        } else if (statusMsg.getFinalResult() == UTransferRes.TRANSFER_CANCEL) {
            if (this.transferController.getTransferType() == TransferType.ETransferTypeClinet) {
                SoftUseInfoUploadLogic.add(90097);
            } else {
                SoftUseInfoUploadLogic.add(90099);
            }
            SoftUseInfoUploadLogic.uploadImportLog(true);
        } else {
            if (this.transferController.getTransferType() == TransferType.ETransferTypeClinet) {
                SoftUseInfoUploadLogic.add(90096);
            } else {
                SoftUseInfoUploadLogic.add(90098);
            }
            SoftUseInfoUploadLogic.uploadImportLog(true);
        }
        // This call passes true when the role is server, while the code choices above test for
        // client; a missing exception is sent as "none".
        SoftUseInfoUploadLogic.add(this.transferController.getTransferType() == TransferType.ETransferTypeServer, 90036, statusMsg.getFinalResult() == UTransferRes.TRANSFER_SUCC ? 1 : 0, statusMsg.getResultCode(), statusMsg.getException() != null ? statusMsg.getException() : "none");
        SoftUseInfoUploadLogic.add(90036, statusMsg.getFinalResult() != UTransferRes.TRANSFER_SUCC ? 0 : 1, statusMsg.getResultCode(), statusMsg.getSyncKey());
        SoftUseInfoUploadLogic.upload(true);
    }

    /**
     * Skipped when the message or its memory snapshot is null; otherwise the four memory figures
     * are uploaded with the role.
     */
    void reportTransferMemory(TransferStatusMsg statusMsg) {
        if (statusMsg != null && statusMsg.gettMemory() != null) {
            boolean isClient = this.transferController.getTransferType() == TransferType.ETransferTypeClinet;
            TransferMemory tMemory = statusMsg.gettMemory();
            PLog.info("BaseShiftLogic", "isClient = " + isClient + "tMemory.memortTransferBegin = " + tMemory.memoryTransferBegin + " tMemory.memortTransferAverage = " + tMemory.memoryTransferAverage + " tMemory.memortTransferMax = " + tMemory.memoryTransferMax + " tMemory.memortMax = " + tMemory.memoryMax);
            SoftUseInfoUploadLogic.uploadTransferMemory(isClient, tMemory.memoryTransferBegin, tMemory.memoryTransferAverage, tMemory.memoryTransferMax, tMemory.memoryMax);
        }
    }
}
