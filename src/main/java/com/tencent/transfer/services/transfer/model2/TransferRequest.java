/*
 * Mutable holder for one engine request, with a command, sequence number, sync type, StuffInfo
 * extra and resulting TransferStatus. Setters store values without any checks.
 */
package com.tencent.transfer.services.transfer.model2;

import com.tencent.transfer.services.transfer.consumer.Command;

/**
 * 引擎任务请求。
 * 每一个request都对应一个序列号。
 */
public class TransferRequest {
    /**
     * Starts at -1 and changes only through setSeqNo. The class has no getter for it.
     */
    private int seqNo = -1;
    /**
     * Starts at 0 and changes only through setSyncType.
     */
    private int syncType = 0;
    private StuffInfo extra;
    private Command cmdType;
    /**
     * Stays null until setResult is called.
     */
    private TransferStatus result;

    public Command getCmdType() {
        return cmdType;
    }
    public void setCmdType(Command cmdType) {
        this.cmdType = cmdType;
    }
    public TransferStatus getResult() {
        return result;
    }
    public void setResult(TransferStatus result) {
        this.result = result;
    }
    public void setSeqNo(int seq) {
        this.seqNo = seq;
    }
    public int getSyncType() {
        return syncType;
    }
    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }
    public StuffInfo getExtra() {
        return extra;
    }
    public void setExtra(StuffInfo extra) {
        this.extra = extra;
    }
}
