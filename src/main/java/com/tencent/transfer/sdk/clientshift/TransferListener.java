/*
 * Receives transfer status updates, times each data type between its begin and end states, and
 * forwards every status to the shift logic as message code 9. At the final state it first reports
 * the collected timings, the memory figures and the result through BaseShiftLogic, and the status
 * is forwarded after that.
 */
package com.tencent.transfer.sdk.clientshift;

import com.tencent.transfer.backserver.StatusListener;
import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.access.UTransferState;
import com.tencent.wscl.common.PLog;

import java.util.HashMap;
import java.util.Map;

public class TransferListener implements StatusListener {
    final BaseShiftLogic baseShiftLogic;
    Map dataCostMap;
    long startTime;

    TransferListener(BaseShiftLogic baseShiftLogic) {
        this.baseShiftLogic = baseShiftLogic;
        PLog.debug("BaseShiftLogic", "new TransferListener()");
        this.dataCostMap = new HashMap();
    }

    @Override // com.tencent.transfer.backserver.StatusListener
    public void onStatus(TransferStatusMsg statusMsg) {
        switch (statusMsg.getStatus()) {
            case TRANSFER_ALL_END:
                this.baseShiftLogic.reportTransferDetail(this.dataCostMap, statusMsg);
                this.baseShiftLogic.reportTransferMemory(statusMsg);
                this.baseShiftLogic.onTransferEnd(statusMsg);
                break;
            default:
                break;
        }
        // Runs for every status, after any end-of-transfer reporting and before the message goes
        // out.
        recordDataCost(statusMsg);
        this.baseShiftLogic.sendMessage(9, statusMsg);
    }

    /**
     * One startTime serves all data types, so each begin restarts the clock. Durations are
     * truncated to whole seconds, so 2500 ms is stored as 2, and a repeated end for the same type
     * overwrites its entry.
     */
    private void recordDataCost(TransferStatusMsg statusMsg) {
        if (statusMsg.getStatus() == UTransferState.TRANSFER_DATA_BEGIN) {
            this.startTime = System.currentTimeMillis();
            PLog.info("BaseShiftLogic", "cost time cal TRANSFER_DATA_BEGIN " + statusMsg.getDataType());
        } else if (statusMsg.getStatus() == UTransferState.TRANSFER_DATA_END) {
            long duration = System.currentTimeMillis() - this.startTime;
            int cost = ((int) duration) / 1000;
            this.dataCostMap.put(statusMsg.getDataType(), cost);
            PLog.info("BaseShiftLogic", "cost time cal TRANSFER_DATA_END " + statusMsg.getDataType() + "cost=" + cost);
        }
    }
}
