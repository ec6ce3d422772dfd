/*
 * Mutable holder for a reply: sequence number, raw bytes, status, and ack, done and attempt
 * values. All of them are set by callers, with no checks.
 */
package com.tencent.transfer.services.transfer.model2;

/**
 * 传输请求对应的回包数据。
 */
public class TransferResponse {
    private int seqNo = 0;
    private byte[] data = null;
    /**
     * Defaults to STATUS_SUCC, so a response that is never given a status reads as successful.
     */
    private TransferStatus status = TransferStatus.STATUS_SUCC;
    private boolean ack = false;

    private int attempts = 0;
    private boolean done = false;

    public TransferResponse() {
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show through
     * getData.
     */
    public TransferResponse(int seq, byte[] orig) {
        this.setSeqNo(seq);
        this.setData(orig);
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seq) {
        this.seqNo = seq;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] response) {
        this.data = response;
    }

    public TransferStatus getStatus() {
        return status;
    }

    public void setStatus(TransferStatus status) {
        this.status = status;
    }

    public void setAttempts(int a) {
        this.attempts = a;
    }

    public boolean isAck() {
        return ack;
    }

    public void setAck(boolean e) {
        this.ack = e;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean e) {
        this.done = e;
    }
}
